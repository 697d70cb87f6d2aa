/*
 * Shows a discount offer for one product, with its price taken from the process-wide product
 * store. Buy and No thanks dismiss the dialog first and then run their own callback; Back cancels
 * and runs onDismiss.
 */
package com.lanbenix.billing.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.lanbenix.billing.BillingManager
import com.lanbenix.billing.billing.formatPrice
import com.solvenor.cartoonme.artphotoeditor.R

/**
 * The discount offer for one product: its price when loaded, Buy (onBuy) and No thanks or Back
 * (onDismiss). Either way the dialog closes.
 */
class ProDiscountDialog(
    context: Context,
    private val productId: String,
    private val onBuy: () -> Unit,
    private val onDismiss: () -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_pro_discount)
        val tvPrice = findViewById<TextView>(R.id.tvDiscountPrice)!!
        // Read once here, so details that load after the dialog opens show no price; an id with no
        // details gives "".
        val price = BillingManager.getInstance().getProductDetails(productId)?.let { formatPrice(it) }.orEmpty()
        tvPrice.text = price
        // An empty price hides the field instead of leaving blank space.
        tvPrice.visibility = if (price.isEmpty()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.btnDiscountBuy)!!.setOnClickListener {
            dismiss()
            onBuy()
        }
        findViewById<View>(R.id.btnDiscountClose)!!.setOnClickListener {
            dismiss()
            onDismiss()
        }
        // Back or an outside touch cancels the dialog, and this sends both to onDismiss; dismiss()
        // from the buttons does not cancel, so onDismiss does not run twice.
        setOnCancelListener { onDismiss() }
    }
}
