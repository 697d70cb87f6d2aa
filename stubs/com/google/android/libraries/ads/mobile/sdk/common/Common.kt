// Stand-in for the GMA next-gen ads SDK (common): requests, preload configuration, callbacks, errors.
package com.google.android.libraries.ads.mobile.sdk.common

import android.os.Bundle

open class AdRequest protected constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        fun build() = AdRequest(adUnitId)
    }
}

class PreloadConfiguration(val request: AdRequest, bufferSize: Int)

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

/** The type of a paid event's value; no ad is ever shown here, so none is made. */
class AdValue private constructor()

class VideoOptions private constructor() {
    class Builder {
        fun setStartMuted(startMuted: Boolean) = apply { }
        fun build() = VideoOptions()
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
 * The preloaders' shared book-keeping: the started ad units. Every load here fails (reported on
 * the main thread), so no ad is ever available and a poll gives null.
 */
internal class PreloadBuffers<T> {
    private val started = HashSet<String>()

    @Synchronized
    fun start(preloadId: String, configuration: PreloadConfiguration, callback: PreloadCallback): Boolean {
        if (!started.add(preloadId)) return false
        com.google.android.libraries.ads.mobile.sdk.MobileAds.mainHandler.post {
            callback.onAdFailedToPreload(preloadId, noFill(configuration.request.adUnitId))
        }
        return true
    }

    fun isAdAvailable(preloadId: String) = false

    fun pollAd(preloadId: String): T? = null

    @Synchronized
    fun destroy(preloadId: String) {
        started.remove(preloadId)
    }
}
