/*
 * Runs a TensorFlow Lite style-transfer model on a bitmap. The constructor maps the model asset,
 * builds an interpreter and fixes the content input to an inputSize square. execute converts the
 * bitmap to a buffer, feeds it together with the style's bottleneck, reads a float image back and
 * turns that into a bitmap. The timing fields are shared mutable state: execute writes them and
 * buildTimingReport reads them. close releases the interpreter.
 */
package app.stylize

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import android.util.Log
import com.solvenor.photoediter.ui.deep.model.Style
import java.io.FileInputStream
import java.io.IOException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import org.tensorflow.lite.Interpreter

/**
 * This class runs style transfer on a bitmap
 */
class ArbitraryStyleExecutor(
    context: Context,
    private val inputSize: Int = 512,
) : CloseableWorker {
    private var preProcessTimeMs: Long = 0
    private var predictTimeMs: Long = 0
    private var transferTimeMs: Long = 0
    private var postProcessTimeMs: Long = 0
    private var fullTimeMs: Long = 0
    private val interpreter: Interpreter
    /**
     * This is declared above the init block, so it already holds 4 when createInterpreter reads
     * it. Below init it would still be 0 at that point.
     */
    private var threadCount: Int = 4

    init {
        interpreter = createInterpreter(context, MODEL_FILE_NAME)

        val inputIndex = interpreter.getInputIndex("content_image")
        // This gives one RGB image of shape [1, 512, 512, 3] with the default size, so the content
        // buffer must match that shape.
        interpreter.resizeInput(inputIndex, intArrayOf(1, inputSize, inputSize, 3))
        // Tensors have to be allocated again after resizeInput before the interpreter can run.
        interpreter.allocateTensors()
    }


    override fun close() {
        interpreter.close()
    }

    override fun execute(contentImage: Bitmap, style: Style): StyleResult {
        return try {
            Log.i(TAG, "running models with size $inputSize")

            // Each timer first holds a start stamp and is then overwritten with the elapsed
            // difference.
            fullTimeMs = SystemClock.uptimeMillis()

            preProcessTimeMs = SystemClock.uptimeMillis()

            // Process inputs.
            val contentArray =
                BitmapTransforms.toByteBuffer(contentImage, inputSize, inputSize)
            preProcessTimeMs = SystemClock.uptimeMillis() - preProcessTimeMs
            // Inputs are matched by position, so the content buffer goes first and the bottleneck
            // second.
            val inputsForPredict = arrayOf<Any?>(contentArray, style.bottleneck)

            // Outputs of inference.
            val outputImage = HashMap<Int, Any>()
            // Output 0 is preallocated as a 1 x inputSize x inputSize x 3 float array, which the
            // interpreter fills in place.
            outputImage[0] =
                Array(1) {
                    Array(inputSize) { Array(inputSize) { FloatArray(3) } }
                }

            transferTimeMs = SystemClock.uptimeMillis()

            interpreter.runForMultipleInputsOutputs(inputsForPredict, outputImage)


            transferTimeMs = SystemClock.uptimeMillis() - transferTimeMs

            postProcessTimeMs = SystemClock.uptimeMillis()

            val stylizedImage = BitmapTransforms.floatsToBitmap(
                outputImage[0] as Array<Array<Array<FloatArray>>>,
                inputSize,
                inputSize,
            )
            postProcessTimeMs = SystemClock.uptimeMillis() - postProcessTimeMs
            fullTimeMs = SystemClock.uptimeMillis() - fullTimeMs

            StyleResult(
                stylizedImage,
                preProcessTimeMs,
                predictTimeMs,
                transferTimeMs,
                postProcessTimeMs,
                fullTimeMs,
                buildTimingReport()
            )
        } catch (e: Exception) {
            // Any exception from the run ends here instead of propagating. The caller gets a blank
            // ARGB_8888 square of inputSize with the message, or "Unknown error" when the message
            // is null.
            e.printStackTrace()
            StyleResult(
                Bitmap.createBitmap(inputSize, inputSize, Bitmap.Config.ARGB_8888),
                errorMessage = e.message ?: "Unknown error"
            )
        }
    }

    /**
     * Formats whatever the timing fields hold. Called at the end of execute, it describes the run
     * that just finished.
     */
    private fun buildTimingReport(): String {
        return "Input Image Size: $inputSize x $inputSize\n" +
            "Number of threads: $threadCount\n" +
            "Pre-process execution time: $preProcessTimeMs ms\n" +
            "Predicting style execution time: $predictTimeMs ms\n" +
            "Transferring style execution time: $transferTimeMs ms\n" +
            "Post-process execution time: $postProcessTimeMs ms\n" +
            "Full execution time: $fullTimeMs ms\n"
    }

    /**
     * Creates the interpreter for the given tflite model asset.
     */
    @Throws(IOException::class)
    private fun createInterpreter(context: Context, modelPath: String): Interpreter {
        val tfliteOptions = Interpreter.Options()
        tfliteOptions.setNumThreads(threadCount)
        return Interpreter(loadModelBuffer(context, modelPath), tfliteOptions)
    }

    /**
     * Input models buffer loader.
     */
    @Throws(IOException::class)
    private fun loadModelBuffer(context: Context, modelPath: String): MappedByteBuffer {
        // openFd needs the asset stored uncompressed. The start offset and declared length select
        // the model's bytes inside the package file.
        val fd = context.assets.openFd(modelPath)
        val inputStream = FileInputStream(fd.fileDescriptor)
        val fileChannel = inputStream.channel
        val startOffset = fd.startOffset
        val declaredLength = fd.declaredLength
        return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength)
            .also {
                // The mapped buffer stays usable after the descriptor is closed, since a mapping
                // does not depend on its channel.
                fd.close()
            }
    }

    companion object {
        private const val MODEL_FILE_NAME = "stylize_quantized.tflite"
        private const val TAG = "ArbitraryStyleExec"
    }
}
