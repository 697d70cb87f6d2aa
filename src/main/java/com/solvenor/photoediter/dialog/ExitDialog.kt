package com.solvenor.photoediter.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import app.nativeads.views.ExitNativeBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Exit sheet: the exit native ad above an exit button. The button closes the sheet, then runs the
 * listener set by the host; back or a tap outside only closes it.
 */
class ExitDialog(private val activity: Activity) {
    private val dialog = BottomSheetDialog(activity)
    private val binding = ExitNativeBinding.inflate(LayoutInflater.from(activity))
    private var onExitClick: View.OnClickListener? = null

    companion object {
        @JvmStatic
        fun create(activity: Activity): ExitDialog {
            val exitDialog = ExitDialog(activity)
            exitDialog.initView()
            return exitDialog
        }
    }

    private fun initView() {
        dialog.setContentView(binding.root)
        binding.button.setOnClickListener {
            dialog.dismiss()
            onExitClick?.onClick(it)
        }
    }

    fun setOnExitClickListener(listener: View.OnClickListener): ExitDialog {
        onExitClick = listener
        return this
    }

    fun show() {
        if (activity.isFinishing || activity.isDestroyed) return
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
