/*
 * Runs a PyTorch Lite model that maps a bitmap to an 840x840 image. The input is resized and
 * normalised to -1..1, then passed through the module. The planar RGB output is mapped back to
 * 0..255 using the same mean and std.
 */
package com.solvenor.photoediter.ui.deep.model.ai_model

import android.graphics.Bitmap
import app.stylize.BitmapTransforms
import com.solvenor.photoediter.ui.deep.model.Style
import org.pytorch.IValue
import org.pytorch.LiteModuleLoader
import org.pytorch.MemoryFormat
import org.pytorch.Module
import org.pytorch.torchvision.TensorImageUtils

class PytorchModelImageGeneration(modelPath: String) : AIModelImageGeneration {
    private var module : Module = LiteModuleLoader.load(modelPath)
    private fun inferImage(bitmap: Bitmap , mean : FloatArray, std : FloatArray) : FloatArray {
        val tensor = TensorImageUtils.bitmapToFloat32Tensor(bitmap, mean, std, MemoryFormat.CONTIGUOUS)
        return module.forward(IValue.from(tensor)).toTensor().dataAsFloatArray
    }

    private fun processOutput(numPixels:Int, data:FloatArray, std: FloatArray, mean: FloatArray):Bitmap{
        val pixels = IntArray(numPixels)
        // toInt truncates before clamping: an output of 0.0 gives 127.5, which is stored as 127,
        // and -1.2 gives -25, which is clamped to 0.
        repeat(numPixels){ i->
            val red = ((data[i] * std[0] + mean[0])*255f).toInt().coerceIn(0, 255) shl 16
            val green = ((data[i+ numPixels] * std[1] + mean[1])*255f).toInt().coerceIn(0, 255) shl 8
            val blue = ((data[i+ 2 * numPixels] * std[2] + mean[2])*255f).toInt().coerceIn(0, 255)
            pixels[i] = (0xFF000000).toInt() or red or green or blue
        }
        // Width and height come from the constant, so data must hold 3*840*840 floats, with planes
        // starting at i, i+numPixels and i+2*numPixels.
        return Bitmap.createBitmap(pixels, DESIRED_IMAGE_SIZE, DESIRED_IMAGE_SIZE, Bitmap.Config.ARGB_8888)
    }


    override fun close() {
        module.destroy()
    }

    override fun execute(bitmapIn: Bitmap, style: Style): Bitmap {
        val bitmap = BitmapTransforms.resizeBitmap(bitmapIn, DESIRED_IMAGE_SIZE, DESIRED_IMAGE_SIZE)
        // A mean and std of 0.5 map pixel/255 from 0..1 to -1..1, and processOutput reverses this
        // with value*0.5+0.5.
        val mean = floatArrayOf(0.5f, 0.5f, 0.5f)
        val std = floatArrayOf(0.5f, 0.5f, 0.5f)
        val output = inferImage(bitmap, mean, std)
        return processOutput(DESIRED_IMAGE_SIZE*DESIRED_IMAGE_SIZE, output,std ,mean)
    }

    companion object {
        private const val DESIRED_IMAGE_SIZE = 840
    }
}
