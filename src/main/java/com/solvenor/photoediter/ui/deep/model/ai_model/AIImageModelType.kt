/*
 * Picks one of three runtime backends from a model file's extension and builds that backend's
 * image-generation wrapper for a given model path.
 */
package com.solvenor.photoediter.ui.deep.model.ai_model

enum class AIImageModelType {
    PYTORCH, ONNX, TF_LITE;

    fun getAIImageGenerationInstance(modelPath: String): AIModelImageGeneration {
        return when (this) {
            PYTORCH -> PytorchModelImageGeneration(modelPath)
            ONNX -> OnnxModelImageGeneration(modelPath)
            TF_LITE -> LiteRTModelImageGeneration(modelPath)
        }
    }

    companion object {
        /**
         * Matching is exact, so "onnx" works while "ONNX" or ".onnx" throws.
         */
        fun getModelGenerationBy(modelExtension: String) = when (modelExtension) {
            "tflite" -> TF_LITE
            "ptl" -> PYTORCH
            "onnx" -> ONNX
            else -> throw IllegalArgumentException("Model extension not supported")
        }
    }
}
