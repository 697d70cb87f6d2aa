/*
 * Wraps an AlertDialog that shows download progress with a circular indicator, a percentage label
 * and a cancel button. create() inflates the content view once into the shared builder. Each
 * show() then builds a fresh AlertDialog from that builder, reusing the same view. The progress
 * setters change that view in place.
 */
package com.solvenor.photoediter.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.solvenor.cartoonme.artphotoeditor.R

/**
 * Get instances through create(). Until a view is inflated, dialogView is null and the listener
 * and progress setters do nothing.
 */
class DownloadDialog(context: Context) {
    var dialogView: View? = null
    var builder: AlertDialog.Builder? = AlertDialog.Builder(context)
    var dialog: AlertDialog? = null
    /**
     * Only show() sets this and only dismiss() clears it, so it misses the dialog closing any
     * other way.
     */
    private var showing = false

    companion object {
        fun create(context: Context): DownloadDialog {
            val downloadDialog = DownloadDialog(context)
            downloadDialog.initView()
            return downloadDialog
        }
    }

    // Inflates the content view once and detaches it from any previous parent.
    private fun initView() {
        builder?.let {
            if (dialogView == null) {
                dialogView = LayoutInflater.from(it.context).inflate(R.layout.dialog_download, null)
                it.setView(dialogView)
            }
        }
        (dialogView?.parent as ViewGroup?)?.removeView(dialogView)
    }

    fun dismiss() {
        dialog?.let {
            it.dismiss()
            showing = false
        }
    }

    fun setOnCancelListener(onClose: () -> Unit) {
        dialogView?.findViewById<AppCompatTextView>(R.id.btnCancel)?.setOnClickListener {
            dismiss()
            onClose.invoke()
        }
    }

    fun isShowing(): Boolean {
        return showing
    }

    fun setIndeterminate(indeterminate: Boolean) {
        dialogView?.findViewById<CircularProgressIndicator>(R.id.progressBar)?.let {
            it.clearAnimation()
            it.isIndeterminate = indeterminate
        }
    }

    fun setProgress(progress: Int) {
        dialogView?.findViewById<CircularProgressIndicator>(R.id.progressBar)?.setProgressCompat(progress, true)
        // Progress 45 shows as "45%". The value is not clamped to any range.
        dialogView?.findViewById<TextView>(R.id.tvProgress)?.text = "$progress%"
    }

    fun show() {
        try {
            (dialogView?.parent as ViewGroup?)?.removeView(dialogView)
            initView()

        } catch (e: NullPointerException) {
            initView()
        }
        dialog = builder?.create()
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back presses and outside taps do not close it. Only dismiss() or the cancel button does.
        dialog?.setCancelable(false)
        dialog?.show()
        showing = true
    }
}
