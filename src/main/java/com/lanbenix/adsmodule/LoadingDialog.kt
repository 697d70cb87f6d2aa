package com.lanbenix.adsmodule

import android.app.Dialog
import android.content.Context
import android.view.Window

/**
 * Each showDialog call builds a fresh dialog and first closes the one shown before, so
 * dismissDialog always closes the only dialog on screen.
 */
class LoadingDialog(var context: Context) {
    private var dialog: Dialog? = null

    fun dismissDialog() {
        dialog?.dismiss()
    }

    fun showDialog() {
        dialog?.dismiss()
        dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setContentView(AdsModuleResourceIds.LayoutIds.dialog_loading)
            show()
        }
    }
}
