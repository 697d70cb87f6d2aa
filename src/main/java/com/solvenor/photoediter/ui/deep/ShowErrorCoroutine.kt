/*
 * Hides the progress bar and shows a short Toasty error toast made of the error string, a space,
 * then the exception message, which reads null if absent.
 */
package com.solvenor.photoediter.ui.deep

import android.view.View
import android.widget.Toast
import com.solvenor.cartoonme.artphotoeditor.R
import es.dmoral.toasty.Toasty

internal fun showErrorCoroutine(activity: StyleActivity, exception: Exception) {
    activity.binding.progressBar.visibility = View.GONE
    Toasty.error(
        activity, activity.getString(R.string.error) + " " + exception.message, Toast.LENGTH_SHORT
    ).show()
}
