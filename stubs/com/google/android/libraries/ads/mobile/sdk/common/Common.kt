// Stand-in for the GMA next-gen ads SDK (common): requests, preload configuration, callbacks, errors.
package com.google.android.libraries.ads.mobile.sdk.common

import android.os.Bundle

open class AdRequest protected constructor(val adUnitId: String, val googleExtrasBundle: Bundle) {
    class Builder(private val adUnitId: String) {
        fun build() = AdRequest(adUnitId, Bundle())
    }
}

class PreloadConfiguration(val request: AdRequest, val bufferSize: Int)

interface PreloadCallback {
    fun onAdPreloaded(preloadId: String, responseInfo: ResponseInfo)
    fun onAdFailedToPreload(preloadId: String, adError: LoadAdError)
    fun onAdsExhausted(preloadId: String)
}

class AdSourceResponseInfo(val name: String?)

class ResponseInfo(
    val loadedAdSourceResponseInfo: AdSourceResponseInfo?,
    val responseExtras: Bundle,
    val responseId: String?
)

open class AdError(val code: Int, val message: String) {
    override fun toString() = "${javaClass.simpleName}(code=$code, message=$message)"
}

class LoadAdError(code: Int, message: String) : AdError(code, message) {
    companion object {
        /** No network could be reached: the only result a request gets here. */
        const val NETWORK_ERROR = 2
    }
}

class FullScreenContentError(code: Int, message: String) : AdError(code, message)

class AdValue(val valueMicros: Long, val currencyCode: String)

class VideoOptions private constructor(val startMuted: Boolean) {
    class Builder {
        private var startMuted = true
        fun setStartMuted(startMuted: Boolean) = apply { this.startMuted = startMuted }
        fun build() = VideoOptions(startMuted)
    }
}

interface AdLoadCallback<T> {
    fun onAdLoaded(ad: T) {}
    fun onAdFailedToLoad(adError: LoadAdError) {}
}

/** What every request gets here: no ad network is reachable. */
internal fun noFill(adUnitId: String) =
    LoadAdError(LoadAdError.NETWORK_ERROR, "No ad network reachable for $adUnitId")

/**
 * The preloaders' shared book-keeping: one buffer per started ad unit. Every load here fails
 * (reported on the main thread), so the buffers stay empty.
 */
internal class PreloadBuffers<T> {
    private val buffers = HashMap<String, ArrayDeque<T>>()

    @Synchronized
    fun start(preloadId: String, configuration: PreloadConfiguration, callback: PreloadCallback): Boolean {
        if (buffers.containsKey(preloadId)) return false
        buffers[preloadId] = ArrayDeque(configuration.bufferSize)
        com.google.android.libraries.ads.mobile.sdk.MobileAds.mainHandler.post {
            callback.onAdFailedToPreload(preloadId, noFill(configuration.request.adUnitId))
        }
        return true
    }

    @Synchronized
    fun isAdAvailable(preloadId: String) = buffers[preloadId]?.isNotEmpty() == true

    @Synchronized
    fun pollAd(preloadId: String): T? = buffers[preloadId]?.removeFirstOrNull()

    @Synchronized
    fun destroy(preloadId: String) {
        buffers.remove(preloadId)
    }
}
