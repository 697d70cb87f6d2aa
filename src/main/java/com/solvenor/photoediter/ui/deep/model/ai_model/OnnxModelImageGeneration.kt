/*
 * Runs an ONNX Runtime session that maps a bitmap to a 512x512 generated image. Each call packs
 * the bitmap into a 1x512x512x3 float tensor and feeds it to the model's first input. It then
 * reads the first output as a nested float array and turns it into a bitmap. The session is
 * created from the model path on first use, and close() releases both the session and the
 * environment.
 */
package com.solvenor.photoediter.ui.deep.model.ai_model

import ai.onnxruntime.OnnxJavaType
import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import android.graphics.Bitmap
import app.stylize.BitmapTransforms
import com.solvenor.photoediter.ui.deep.model.Style

class OnnxModelImageGeneration(private val modelPath : String) : AIModelImageGeneration {
    private val ortEnvironment : OrtEnvironment = OrtEnvironment.getEnvironment()
    /**
     * The session is built on first access, so a bad model path only fails when execute() first
     * runs, where the exception is caught.
     */
    private val ortSession : OrtSession by lazy { createOrtSession() }


    private fun createInputTensor(content:Bitmap): OnnxTensor {
        val floatBuffer =BitmapTransforms.toByteBuffer(content, DESIRED_IMAGE_SIZE, DESIRED_IMAGE_SIZE)
        val shape = longArrayOf(BATCH_SIZE, DESIRED_IMAGE_SIZE.toLong(), DESIRED_IMAGE_SIZE.toLong(), INPUT_CHANNELS.toLong())
        return  OnnxTensor.createTensor(ortEnvironment, floatBuffer, shape, OnnxJavaType.FLOAT)
    }

    private fun createOrtSession(): OrtSession {
        return ortEnvironment.createSession(modelPath, OrtSession.SessionOptions())
    }

    private fun executeModel(content : OnnxTensor):Array<Array<Array<FloatArray>>>{
        val inputMap = mapOf(ortSession.inputNames.first() to content)
        val outputMap = setOf(ortSession.outputNames.first())
        // use closes the run result once the value is read, and the cast expects a 4-D float
        // output.
        ortSession.run(inputMap,outputMap).use {
            return it.get(0).value as Array<Array<Array<FloatArray>>>
        }
    }

    private fun processOutput(outputTensor : Array<Array<Array<FloatArray>>>) : Bitmap{
        return BitmapTransforms.floatsToBitmap(outputTensor, DESIRED_IMAGE_SIZE, DESIRED_IMAGE_SIZE, NORMALIZE_RANGE)
    }
    override fun close() {
        try {
            ortSession.close()
            ortEnvironment.close()
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun execute(bitmapIn: Bitmap, style: Style): Bitmap {
        return try {
            // The whole input is resized to 512x512, so the result covers the whole photo.
            val outputTensor = createInputTensor(bitmapIn).use { executeModel(it) }
            processOutput(outputTensor)
        }catch (e: Exception){
            e.printStackTrace()
            // On any failure the stack trace is printed and the input bitmap is returned
            // unchanged.
            bitmapIn
        }
    }

    companion object {
        private const val DESIRED_IMAGE_SIZE = 512
        private const val BATCH_SIZE : Long = 1
        private const val INPUT_CHANNELS = 3
        private val NORMALIZE_RANGE = -1..1
    }
}
