/*
 * Runs a PyTorch Lite upscaling model on a bitmap. The input is resized to 256x256 and converted
 * to a planar float tensor, then passed through the model, and the planar RGB output is rebuilt
 * into a 1024x1024 ARGB bitmap. The model is loaded from an asset pack when the object is built
 * and held until close() destroys it, so close() must come after the last upscale() call.
 */
package com.solvenor.photoediter.ui.deep.model.ai_model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import app.stylize.BitmapTransforms
import com.solvenor.photoediter.utils.AssetPackHelper
import org.pytorch.IValue
import org.pytorch.LiteModuleLoader
import org.pytorch.MemoryFormat
import org.pytorch.Module
import org.pytorch.torchvision.TensorImageUtils
import kotlin.math.roundToInt

class ImageUpScaler(context: Context) {

    private val upscaleModel : Module

    init {
        val assetPath = AssetPackHelper.getInstance(context).getAssetPath("asset_pack", MODEL_NAME)
        upscaleModel = LiteModuleLoader.load(assetPath)
    }

    fun upscale(inBitmap: Bitmap): Bitmap {
        require(!inBitmap.isRecycled) { "Input bitmap is recycled" }
        // Scale bitmap to desired size (may return same instance if size matches)
        val resizedBitmap = BitmapTransforms.resizeBitmap(inBitmap, DESIRED_IMAGE_SIZE, DESIRED_IMAGE_SIZE)
        // Identity comparison tells whether the resize allocated a temporary bitmap that the
        // finally block has to recycle.
        val isNewBitmap = resizedBitmap != inBitmap

        try {
            // Verify scaled bitmap size
            if (resizedBitmap.width != DESIRED_IMAGE_SIZE ||
                    resizedBitmap.height != DESIRED_IMAGE_SIZE) {
                resizedBitmap.recycle()
                throw IllegalArgumentException(
                    "Scaled bitmap size mismatch: ${resizedBitmap.width}x${resizedBitmap.height}, " +
                            "expected ${DESIRED_IMAGE_SIZE}x${DESIRED_IMAGE_SIZE}"
                )
            }

            // With mean 0 and std 1 each channel is simply pixel/255, so inputs lie in 0..1 and
            // are laid out as three planes: R, then G, then B.
            val tensor = TensorImageUtils.bitmapToFloat32Tensor(
                resizedBitmap,
                floatArrayOf(0.0f, 0.0f, 0.0f),
                floatArrayOf(1.0f, 1.0f, 1.0f),
                MemoryFormat.CONTIGUOUS
            )
            val outputTensor = upscaleModel.forward(IValue.from(tensor)).toTensor()
            val outputArray = outputTensor.dataAsFloatArray
            // Maps a model output value in [0, 1] to a 0..255 color channel
            val toPixel = { value: Float ->
                (value.coerceIn(0.0f, 1.0f) * 255f).roundToInt()
            }
            // Each value is clamped and then rounded: 0.5 gives 127.5, which rounds to 128, while
            // 1.3 becomes 255 and -0.2 becomes 0.
            return processOutput(toPixel, outputArray)
        } finally {
            // Always recycle temporary scaled bitmap if resize created a new one
            if (isNewBitmap && !resizedBitmap.isRecycled) {
                resizedBitmap.recycle()
            }
        }
    }


    /**
     * Process planar RGB output array to Bitmap.
     * Output size: 1024x1024 (width x height)
     */
    private fun processOutput(
        toPixel: (Float) -> Int,
        output: FloatArray
    ): Bitmap {
        val outputSize = 1024
        // Pixel i takes red from output[i], green from output[i + 1048576] and blue from output[i
        // + 2097152], so the array must hold at least 3,145,728 floats.
        val pixels = IntArray(outputSize * outputSize)
        repeat(pixels.size) { i ->
            pixels[i] = Color.rgb(
                toPixel(output[i]),
                toPixel(output[i + pixels.size]),
                toPixel(output[i + pixels.size * 2])
            )
        }
        val bitmap = Bitmap.createBitmap(outputSize, outputSize, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, outputSize, 0, 0, outputSize, outputSize)
        return bitmap
    }

    companion object {
        private const val DESIRED_IMAGE_SIZE = 256
        private const val MODEL_NAME = "scaler.ptl"
    }
    fun close() {
        upscaleModel.destroy()
    }
}
