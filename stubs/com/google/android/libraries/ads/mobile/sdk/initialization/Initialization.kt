// Stand-in for the GMA next-gen ads SDK: initialization config, status and listener.
package com.google.android.libraries.ads.mobile.sdk.initialization

class InitializationConfig private constructor() {
    class Builder(applicationId: String) {
        /**
         * The application id is dropped; the SDK initialises with it.
         */
        fun build() = InitializationConfig()
    }
}

class AdapterStatus(
    val initializationState: InitializationState,
    val latency: Int,
    val description: String
) {
    enum class InitializationState { NOT_READY, READY }
}

class InitializationStatus(val totalLatency: Long, val adapterStatusMap: Map<String, AdapterStatus>)

fun interface OnAdapterInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
