package app.stylize

import android.graphics.Bitmap

/**
 * One stylize run: the image, its timings in milliseconds, a timing report, and the error message
 * when the run failed (then executeImage is a blank stand-in).
 */
data class StyleResult(
    val executeImage: Bitmap,
    val preProcessTime: Long = 0,
    val stylePredictTime: Long = 0,
    val styleTransferTime: Long = 0,
    val postProcessTime: Long = 0,
    val fullExecutionTime: Long = 0,
    val executionLog: String = "",
    val errorMessage: String? = null
)
