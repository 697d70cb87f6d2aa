/*
 * Collects dialog settings through chained setters and turns them into an AlertDialog on show.
 */
package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A message with one positive button; the action runs when that button is tapped.
 */
class MessageDialog private constructor(private val context: Context) {
    private var cancelable = true
    private var message: String = ""
    private var positiveButtonText: String = ""
    /**
     * Null unless doOnPositiveClicked was called; in that case the button only closes the dialog.
     */
    private var action: (() -> Unit)? = null

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setMessage(message: String) = apply { this.message = message }

    fun setPositiveButtonText(text: String) = apply { positiveButtonText = text }

    fun doOnPositiveClicked(action: () -> Unit) = apply { this.action = action }

    fun show(): AlertDialog {
        // A new dialog is built on every call, so setter changes apply only to later calls to
        // show.
        return AlertDialog.Builder(context)
            .setCancelable(cancelable)
            .setMessage(message)
            .setPositiveButton(positiveButtonText) { _, _ -> action?.invoke() }
            .show()
    }

    companion object {
        /**
         * Lets Java call MessageDialog.create(context) without going through Companion.
         */
        @JvmStatic
        fun create(context: Context) = MessageDialog(context)
    }
}
