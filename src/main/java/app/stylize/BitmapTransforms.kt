package app.stylize

import android.graphics.Bitmap
import android.graphics.Color
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.roundToInt

/**
 * Conversions between bitmaps and the models' NHWC float tensors ([1][height][width][3], RGB).
 */
object BitmapTransforms {

    /**
     * Scales the bitmap to width x height and writes it as a direct, native-order buffer of
     * 1 * height * width * 3 floats, each channel in 0..1.
     */
    fun toByteBuffer(bitmap: Bitmap, width: Int, height: Int): ByteBuffer {
        val scaled = resizeBitmap(bitmap, width, height)
        val pixels = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)
        if (scaled !== bitmap) scaled.recycle()
        val buffer = ByteBuffer.allocateDirect(4 * 3 * width * height).order(ByteOrder.nativeOrder())
        for (pixel in pixels) {
            buffer.putFloat(Color.red(pixel) / 255f)
            buffer.putFloat(Color.green(pixel) / 255f)
            buffer.putFloat(Color.blue(pixel) / 255f)
        }
        buffer.rewind()
        return buffer
    }

    /**
     * Builds an opaque bitmap from [1][height][width][3] values; range is the models' value range,
     * mapped linearly onto 0..255 (outside values are clamped).
     */
    fun floatsToBitmap(
        output: Array<Array<Array<FloatArray>>>,
        width: Int,
        height: Int,
        range: IntRange = 0..1
    ): Bitmap {
        val span = (range.last - range.first).toFloat()
        val toChannel = { value: Float ->
            ((value - range.first) / span * 255f).roundToInt().coerceIn(0, 255)
        }
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                val rgb = output[0][y][x]
                pixels[y * width + x] = Color.rgb(toChannel(rgb[0]), toChannel(rgb[1]), toChannel(rgb[2]))
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * Returns the same instance when the bitmap already has the size.
     */
    fun resizeBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        if (bitmap.width == width && bitmap.height == height) bitmap
        else Bitmap.createScaledBitmap(bitmap, width, height, true)
}
