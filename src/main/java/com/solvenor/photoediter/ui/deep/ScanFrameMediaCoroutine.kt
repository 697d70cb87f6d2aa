/*
 * Hides the progress bar and asks the media scanner to index the saved file; it touches views, so
 * it must run on the main thread.
 */
package com.solvenor.photoediter.ui.deep

import android.content.Intent
import android.net.Uri
import android.view.View

internal fun scanFrameMediaCoroutine(activity: StyleActivity, filePath: String) {
    activity.binding.progressBar.visibility = View.GONE
    activity.sendBroadcast(
        Intent(
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.parse("file://$filePath")
        )
    )
}
