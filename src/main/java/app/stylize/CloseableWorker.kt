package app.stylize

import android.graphics.Bitmap
import com.solvenor.photoediter.ui.deep.model.Style
import java.io.Closeable

/**
 * Runs a style on an image; close releases the models it holds.
 */
interface CloseableWorker : Closeable {
    fun execute(contentImage: Bitmap, style: Style): StyleResult
}
