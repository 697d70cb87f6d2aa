/*
 * Subclasses supply the product ids, the comparison rows and what happens on each purchase
 * outcome; this class builds the screen and drives a billing.BillingManager tied to its lifecycle.
 * Each new product details map redraws both prices and the trial line for the chosen plan.
 * Continue looks up the chosen plan's details and launches the flow with purchaseCallback, which
 * alone turns the answer into onPurchaseCompleted, onPurchaseCleared or onPurchaseFailed, since
 * the BillingListener methods here are empty.
 */
package com.lanbenix.billing.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.BillingHelper
import com.lanbenix.billing.billing.BillingClientHelper
import com.lanbenix.billing.billing.BillingListener
import com.lanbenix.billing.billing.BillingManager
import com.solvenor.cartoonme.artphotoeditor.R
import org.threeten.bp.Period
import premium.PremiumHelper

/**
 * The paywall: a weekly and a yearly plan with their prices (the yearly one chosen at first), the
 * Free/Pro comparison rows, Continue and Close. Prices show once billing loads the products;
 * Continue buys the chosen plan. A completed purchase closes the screen with RESULT_OK, a
 * cancelled one is "cleared", anything else, including a plan whose price never loaded, fails.
 * Close acts as Back.
 */
abstract class YearlyPurchaseActivity : AppCompatActivity(), BillingListener {

    private lateinit var billingManager: BillingManager
    private lateinit var planWeekly: View
    private lateinit var planYearly: View
    private lateinit var tvWeeklyPrice: TextView
    private lateinit var tvYearlyPrice: TextView
    private lateinit var tvTrial: TextView
    /**
     * The id that Continue buys and the trial line describes; onCreate sets it to the yearly plan.
     */
    private var selectedProductId = ""

    abstract fun getWeeklyProductId(): String

    abstract fun getYearlyProductId(): String

    abstract fun getSubscriptionIds(): List<String>

    abstract fun purchaseInAppIds(): List<String>

    abstract fun getComparisonItems(): List<ComparisonItem>

    abstract fun showsFreeTrial(): Boolean

    abstract fun onPurchaseCompleted(billingResult: BillingResult, purchases: List<Purchase>?)

    abstract fun onPurchaseFailed(responseCode: Int, message: String)

    abstract fun onPurchaseCleared()

    /**
     * True when any of this screen's products is bought. Until billing has answered, the stored
     * premium flag stands in.
     */
    fun isPurchased(): Boolean {
        // Until a billing manager has published purchases, the stored premium flag decides; after
        // that only those purchases count.
        val helper = BillingHelper.getInstance() ?: return PremiumHelper.isPremium(this)
        // Subscription and one-time ids are checked together; one completed purchase of any of
        // them is enough.
        return (getSubscriptionIds() + purchaseInAppIds()).any { helper.isPurchased(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yearly_purchase)
        // The views are looked up before selectPlan runs, because showPrices writes to them.
        planWeekly = findViewById<View>(R.id.planWeekly)!!
        planYearly = findViewById<View>(R.id.planYearly)!!
        tvWeeklyPrice = findViewById<TextView>(R.id.tvWeeklyPrice)!!
        tvYearlyPrice = findViewById<TextView>(R.id.tvYearlyPrice)!!
        tvTrial = findViewById<TextView>(R.id.tvTrial)!!
        showComparison(findViewById<LinearLayout>(R.id.layoutComparison)!!)
        planWeekly.setOnClickListener { selectPlan(getWeeklyProductId()) }
        planYearly.setOnClickListener { selectPlan(getYearlyProductId()) }
        findViewById<View>(R.id.btnContinue)!!.setOnClickListener { purchaseSelectedPlan() }
        // Close goes through the back dispatcher, so any back callbacks a subclass registers apply
        // to it as well.
        findViewById<View>(R.id.btnClose)!!.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // Created with this screen as its activity, from which launchBillingFlow opens the
        // purchase flow.
        billingManager = BillingManager(this, application)
        // The listener is set before the observer is added, so onBillingStarted and later events
        // reach this screen.
        billingManager.setListener(this)
        lifecycle.addObserver(billingManager)
        // Each new product map redraws the prices; until the first one arrives, the price fields
        // stay empty.
        billingManager.getProductDetailsMap().observe(this) { showPrices() }
        // Comes last because showPrices needs billingManager; the yearly plan is the default
        // choice.
        selectPlan(getYearlyProductId())
    }

    private fun showComparison(layout: LinearLayout) {
        val inflater = LayoutInflater.from(this)
        for (item in getComparisonItems()) {
            val row = inflater.inflate(R.layout.item_billing_comparison, layout, false)
            val icon = row.findViewById<ImageView>(R.id.imgCompareIcon)!!
            val text = row.findViewById<TextView>(R.id.tvCompareText)!!
            val free = row.findViewById<TextView>(R.id.tvCompareFree)!!
            val pro = row.findViewById<TextView>(R.id.tvComparePro)!!
            // INVISIBLE keeps the icon's space, so the rows stay aligned.
            if (item.iconRes != 0) icon.setImageResource(item.iconRes) else icon.visibility = View.INVISIBLE
            if (item.textRes != 0) text.setText(item.textRes)
            // The heading row, with no icon and no text, labels the Free and Pro columns; other
            // rows keep whatever the row layout puts in those views.
            if (item.iconRes == 0 && item.textRes == 0) {
                free.setText(R.string.billing_compare_free)
                pro.setText(R.string.billing_compare_pro)
            }
            // The selected state lets the row's drawables mark a highlighted feature.
            row.isSelected = item.highlighted
            layout.addView(row)
        }
    }

    /**
     * The choice shows through the selected state of the plan views; an id matching neither plan
     * leaves both unselected.
     */
    private fun selectPlan(productId: String) {
        selectedProductId = productId
        planWeekly.isSelected = productId == getWeeklyProductId()
        planYearly.isSelected = productId == getYearlyProductId()
        showPrices()
    }

    /**
     * Reads the LiveData's current map: null before the first answer, and for ids that the
     * listener's lists did not ask for.
     */
    private fun productDetails(productId: String): ProductDetails? =
        billingManager.getProductDetailsMap().value?.get(productId)

    private fun showPrices() {
        tvWeeklyPrice.text = productDetails(getWeeklyProductId())?.let { billingManager.getFormattedPrice(it) }.orEmpty()
        tvYearlyPrice.text = productDetails(getYearlyProductId())?.let { billingManager.getFormattedPrice(it) }.orEmpty()
        // The trial line follows the selected plan only, while both prices always show.
        val trial = productDetails(selectedProductId)?.let { billingManager.getFreeTrialPeriod(it) }.orEmpty()
        if (showsFreeTrial() && trial.isNotEmpty()) {
            // The period's day count goes into the text: "P3D" gives 3.
            tvTrial.text = getString(R.string.billing_free_trial, Period.parse(trial).days)
            tvTrial.visibility = View.VISIBLE
        } else {
            tvTrial.visibility = View.GONE
        }
    }

    private fun purchaseSelectedPlan() {
        val details = productDetails(selectedProductId)
        if (details == null) {
            // Without details there is nothing to launch, so the subclass hears a failure with
            // ITEM_UNAVAILABLE and billing is never contacted.
            onPurchaseFailed(BillingResponseCode.ITEM_UNAVAILABLE, "No product details for $selectedProductId")
            return
        }
        // The outcome reaches the subclass through this callback, not through the BillingListener
        // methods.
        billingManager.launchPurchaseFlow(details, BillingManager.PurchaseConfig(purchaseCallback))
    }

    private val purchaseCallback = object : BillingClientHelper.PurchaseCallback {
        override fun onDisconnected() {
            // launchPurchaseFlow also calls onPurchaseError on the listener, but that method is
            // empty here, so the subclass hears of the disconnection once.
            onPurchaseFailed(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected")
        }

        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
            when (billingResult.responseCode) {
                BillingResponseCode.OK -> {
                    // The subclass handles the purchase before the screen closes with RESULT_OK.
                    onPurchaseCompleted(billingResult, purchases)
                    setResult(RESULT_OK)
                    finish()
                }
                BillingResponseCode.USER_CANCELED -> onPurchaseCleared()
                else -> onPurchaseFailed(billingResult.responseCode, billingResult.debugMessage)
            }
        }
    }

    /**
     * Billing asks for these after setup to load product details, and productDetails finds only
     * what these lists loaded.
     */
    override fun getSubscriptionProductIds(): List<String> = getSubscriptionIds()

    override fun getInAppProductIds(): List<String> = purchaseInAppIds()

    /**
     * Empty: outcomes arrive through purchaseCallback, and prices arrive through the product map
     * LiveData.
     */
    override fun onBillingSetupFinished() {
    }

    override fun onBillingServiceDisconnected() {
    }

    override fun onBillingStarted() {
    }

    override fun onPurchaseFlowFinished() {
    }

    override fun onPurchasesUpdated(purchases: List<Purchase>) {
    }

    override fun onPurchaseError(responseCode: Int, message: String) {
    }
}
