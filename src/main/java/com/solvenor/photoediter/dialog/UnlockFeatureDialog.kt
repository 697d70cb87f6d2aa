/*
 * Builds and shows a feature-unlock prompt with an icon, a title, a subtitle, an OK button, a
 * premium button and a close icon. The constructor fixes the texts. The fluent setters store
 * Runnables that the click handlers read only when a button is pressed, so setters called after
 * show() still take effect. Each show() inflates a new view and creates a new dialog.
 * updateProgress() rewrites the title of the most recently shown one.
 */
package com.solvenor.photoediter.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.solvenor.cartoonme.artphotoeditor.R

class UnlockFeatureDialog(
    private val context: Context,
    @DrawableRes private val iconRes: Int,
    private val titleText: String,
    private val subtitleText: String,
    private val okButtonText: String,
    private val showProgress: Boolean = false,
    private val total: Int = DEFAULT_TOTAL,
    private val current: Int = 0
) {

    private var dialog: AlertDialog? = null
    private var dialogView: View? = null
    private var onOkListener: Runnable? = null
    private var onPremiumListener: Runnable? = null
    private var onCloseListener: Runnable? = null

    companion object {
        const val DEFAULT_TOTAL = 3
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing == true
    }

    fun setOnCloseListener(listener: Runnable) = apply {
        this.onCloseListener = listener
    }

    fun setOnOkListener(listener: Runnable) = apply {
        this.onOkListener = listener
    }

    fun setOnPremiumListener(listener: Runnable) = apply {
        this.onPremiumListener = listener
    }

    fun show() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_unlock_feature, null)

        // With showProgress, title "Unlock", current 1 and the default total 3, the title reads
        // "Unlock - 1/3".
        val shownTitle = if (showProgress) "$titleText - $current/$total" else titleText

        dialogView?.apply {
            findViewById<AppCompatImageView>(R.id.ivDialogIcon)?.setImageResource(iconRes)
            findViewById<TextView>(R.id.title)?.text = shownTitle
            findViewById<TextView>(R.id.tvSubtitle)?.text = subtitleText
            findViewById<AppCompatButton>(R.id.btnOke)?.apply {
                text = okButtonText
                // OK and premium only run their listeners. The dialog stays open unless the
                // listener dismisses it.
                setOnClickListener {
                    onOkListener?.run()
                }
            }
            findViewById<AppCompatButton>(R.id.btnPremium)?.setOnClickListener {
                onPremiumListener?.run()
            }
            findViewById<AppCompatImageView>(R.id.ivClose)?.setOnClickListener {
                dismiss()
                onCloseListener?.run()
            }
        }

        dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .create()
            .apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                // A back press or an outside tap dismisses it without running onCloseListener.
                setCancelable(true)
                show()
                // Width is 85% of the screen, for example 918 px on a 1080 px wide display. It is
                // set after show() so it applies to the window as shown.
                window?.setLayout(
                    (this@UnlockFeatureDialog.context.resources.displayMetrics.widthPixels * 0.85).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
    }

    fun updateProgress(progress: Int) {
        // Does nothing before the first show(), because dialogView is still null then.
        if (showProgress) {
            dialogView?.findViewById<TextView>(R.id.title)?.text = "$titleText - $progress/$total"
        }
    }
}
