/*
 * Runs a TensorFlow Lite model that maps one bitmap to a 512x512 bitmap. The constructor
 * memory-maps the model, builds the interpreter and fixes the input shape before allocating
 * tensors, so execute can be called repeatedly afterwards. execute turns the bitmap into a byte
 * buffer, runs inference into a nested float array and converts the floats back to a bitmap. close
 * frees the interpreter and any GPU delegate.
 */
package com.solvenor.photoediter.ui.deep.model.ai_model

import android.content.Context
import android.graphics.Bitmap
import com.solvenor.photoediter.ui.deep.model.Style
import app.stylize.BitmapTransforms
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.gpu.GpuDelegate

class TFLiteModelImageGeneration(
    context: Context, modelPath: String,
) : AIModelImageGeneration {

    private val interpreterTransform: Interpreter

    private var gpuDelegate: GpuDelegate? = null

    private var numberThreads = 4


    init {
        interpreterTransform = getInterpreter(context, modelPath)
        // The shape is batch 1, height 512, width 512, 3 channels, and it must be set before
        // allocateTensors sizes the buffers.
        interpreterTransform.resizeInput(0, intArrayOf(1, CONTENT_IMAGE_SIZE, CONTENT_IMAGE_SIZE, 3), true)
        interpreterTransform.allocateTensors()
    }

    private fun getInputsForImageGeneration(bitmap: Bitmap): Array<Any> {
        return arrayOf(
            // content
            BitmapTransforms.toByteBuffer(
                bitmap, CONTENT_IMAGE_SIZE, CONTENT_IMAGE_SIZE,
            )
        )
    }

    private fun getInterpreter(
        context: Context,
        modelPath: String,
        useGpu: Boolean = false,
    ): Interpreter {
        val tfliteOption = Interpreter.Options()
        tfliteOption.setNumThreads(numberThreads)

        // A delegate is only created when useGpu is true, and the constructor uses the default
        // false, so close finds null here.
        gpuDelegate = null
        if (useGpu) {
            gpuDelegate = GpuDelegate()
            tfliteOption.addDelegate(gpuDelegate)
        }

        tfliteOption.setNumThreads(numberThreads)

        return Interpreter(loadModelFile(modelPath), tfliteOption)
    }

    private fun loadModelFile(modelPath: String): MappedByteBuffer {
        val file = RandomAccessFile(modelPath, "r")
        val inChannel = file.channel
        // The mapped buffer stays valid after the channel and file are closed below.
        val mappedByteBuffer = inChannel.map(
            FileChannel.MapMode.READ_ONLY, 0,
            inChannel.size(),
        )
        inChannel.close()
        file.close()
        return mappedByteBuffer
    }

    override fun close() {
        interpreterTransform.close()

        if (gpuDelegate != null) {
            gpuDelegate!!.close()
        }
    }


    override fun execute(bitmapIn: Bitmap, style: Style): Bitmap {
        val inputs = getInputsForImageGeneration(bitmapIn)
        val outputs: MutableMap<Int, Any> = mutableMapOf()
        // The output shape 1x512x512x3 holds 786,432 floats, and map key 0 selects output tensor
        // 0.
        val outputIndex0 =
            Array(CONTENT_IMAGE_SIZE) { Array(CONTENT_IMAGE_SIZE) { FloatArray(3) } }
        val output = arrayOf(outputIndex0)
        outputs[0] = output

        // Run inference
        interpreterTransform.runForMultipleInputsOutputs(inputs, outputs)

        return BitmapTransforms.floatsToBitmap(output, CONTENT_IMAGE_SIZE, CONTENT_IMAGE_SIZE)
    }

    companion object {
        private const val CONTENT_IMAGE_SIZE = 512
    }
}
