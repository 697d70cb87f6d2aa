/*
 * Wraps a TensorFlow Lite interpreter that turns a bitmap into a 512x512 generated image. At
 * construction the model file is memory-mapped and the first input is fixed to one 512x512 RGB
 * image. Each execute() call then packs the bitmap, runs the interpreter and converts the nested
 * float output back to a bitmap.
 */
package com.solvenor.photoediter.ui.deep.model.ai_model

import android.graphics.Bitmap
import app.stylize.BitmapTransforms
import com.solvenor.photoediter.ui.deep.model.Style
import org.tensorflow.lite.Interpreter
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

class LiteRTModelImageGeneration(modelPath: String) : AIModelImageGeneration {

    private val interpreterTransform: Interpreter
    /**
     * This is declared before the init block, so it already holds 4 when getInterpreter reads it
     * during construction.
     */
    private var numberThreads = 4

    init {
        interpreterTransform = getInterpreter(modelPath)
        // Tensors are allocated right after the resize so that the new 1x512x512x3 shape takes
        // effect before the first run.
        interpreterTransform.resizeInput(0, intArrayOf( 1,
            CONTENT_IMAGE_SIZE, CONTENT_IMAGE_SIZE, 3), true)
        interpreterTransform.allocateTensors()
    }

    private fun getInputsForImageGeneration(contentImage: Bitmap): Array<Any> {
        val contentArray =
            BitmapTransforms.toByteBuffer(contentImage, CONTENT_IMAGE_SIZE, CONTENT_IMAGE_SIZE)
        return arrayOf(contentArray)
    }

    private fun getInterpreter(modelPath: String): Interpreter {
        val options = Interpreter.Options()
        options.setUseXNNPACK(false)
        options.setNumThreads(numberThreads)
        options.setNumThreads(numberThreads)
        return Interpreter(loadModelFile(modelPath), options)
    }

    @Throws(IOException::class)
    private fun loadModelFile(modelPath: String): MappedByteBuffer {
        val file = RandomAccessFile(modelPath, "r")
        val fileChannel = file.channel
        // The mapping stays valid after the channel and file are closed, so the returned buffer
        // can outlive this method.
        val buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size())
        fileChannel.close()
        file.close()
        return buffer
    }

    override fun close() {
        interpreterTransform.close()
    }

    override fun execute(bitmapIn: Bitmap, style: Style): Bitmap {
        val inputs = getInputsForImageGeneration(bitmapIn)
        val output = LinkedHashMap<Int, Any>()
        // Output 0 is filled in place as [1][512][512][3] floats, which floatsToBitmap then reads
        // back.
        val pixel = Array(CONTENT_IMAGE_SIZE) { Array(CONTENT_IMAGE_SIZE) { FloatArray(3) } }
        val result = arrayOf(pixel)
        output[0] = result
        interpreterTransform.runForMultipleInputsOutputs(inputs, output)
        return BitmapTransforms.floatsToBitmap(result, CONTENT_IMAGE_SIZE, CONTENT_IMAGE_SIZE)
    }

    companion object {
        private const val CONTENT_IMAGE_SIZE = 512
    }
}
