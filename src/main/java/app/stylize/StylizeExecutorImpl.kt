package app.stylize

import android.content.Context
import android.graphics.Bitmap
import com.solvenor.photoediter.ui.deep.model.Style
import com.solvenor.photoediter.ui.deep.model.ai_model.AIImageModelType
import com.solvenor.photoediter.ui.deep.model.ai_model.ImageUpScaler
import com.solvenor.photoediter.utils.AssetPackHelper
import com.solvenor.photoediter.utils.FileUtils
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * This class runs style transfer on a bitmap
 */
class StylizeExecutorImpl(private val context: Context) : CloseableWorker {
    /**
     * Guards both execute and close, so the upscaler cannot be closed while a call is still
     * upscaling.
     */
    private val lock = ReentrantLock()
    /**
     * Built on first use. Without the pack's scaler model, or where its runtime cannot load, the
     * model output is kept at its own size.
     */
    private val upScalerLazy = lazy {
        try {
            ImageUpScaler(context)
        } catch (e: Throwable) {
            null
        }
    }
    private val upScaler by upScalerLazy
    private var preProcessTimeMs: Long = 0
    private var predictTimeMs: Long = 0
    private var transferTimeMs: Long = 0
    private var postProcessTimeMs: Long = 0
    private var fullTimeMs: Long = 0

    override fun close() {
        lock.withLock {
            if (upScalerLazy.isInitialized()) upScaler?.close()
        }
    }

    override fun execute(contentImage: Bitmap, style: Style): StyleResult {
        lock.withLock {
            val modelFileName = style.modelPath
            // Throws NullPointerException when the model path yields no extension or the asset
            // pack has no such file.
            val extension = FileUtils.getFileExtension(modelFileName)!!
            val model = AIImageModelType.getModelGenerationBy(extension)
            val filePath = AssetPackHelper.getInstance(context)
                .getAssetPath("asset_pack", modelFileName)!!
            // A generation is built per call from the style's model file and closed before
            // returning.
            val generation = model.getAIImageGenerationInstance(filePath)
            // Closed once the output bitmap is produced, or when the run fails; the result is
            // still used after this.
            val upScaledImage = try {
                val executeImage = generation.execute(contentImage, style)
                // PyTorch models are used as-is, other model outputs are upscaled
                when (model) {
                    AIImageModelType.PYTORCH -> {
                        executeImage
                    }
                    else -> {
                        upScaler?.upscale(executeImage) ?: executeImage
                    }
                }
            } finally {
                generation.close()
            }
            return StyleResult(
                executeImage = upScaledImage,
                preProcessTime = preProcessTimeMs,
                stylePredictTime = predictTimeMs,
                styleTransferTime = transferTimeMs,
                postProcessTime = postProcessTimeMs,
                fullExecutionTime = fullTimeMs
            )
        }
    }
}
