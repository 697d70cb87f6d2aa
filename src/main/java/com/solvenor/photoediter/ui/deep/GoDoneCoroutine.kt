/*
 * Writes the bitmap to filePath, opens DoneActivity on that file, then on the main thread hides
 * the progress bar and requests a media scan; any exception along the way is shown as an error
 * toast, also on the main thread.
 */
package com.solvenor.photoediter.ui.deep

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.solvenor.photoediter.ui.DoneActivity
import com.solvenor.photoediter.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun goDoneCoroutine(filePath: String, bitmap: Bitmap, activity: StyleActivity) {
    try {
        // Saving first means DoneActivity is handed a file that already exists.
        FileUtils.saveBitmapToFile(filePath, bitmap)
        val intent = Intent(activity, DoneActivity::class.java)
        intent.data = Uri.fromFile(File(filePath))
        activity.startActivity(intent)
        withContext(Dispatchers.Main) {
            scanMediaCoroutine(activity, filePath)
        }
    } catch (exception: Exception) {
        withContext(Dispatchers.Main) {
            showErrorCoroutine(activity, exception)
        }
    }
}
