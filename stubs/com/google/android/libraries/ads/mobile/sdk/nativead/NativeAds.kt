// Stand-in for the GMA next-gen ads SDK (nativead): native ad, request, preloader and loader.
package com.google.android.libraries.ads.mobile.sdk.nativead

import android.graphics.drawable.Drawable
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadBuffers
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions
import com.google.android.libraries.ads.mobile.sdk.common.noFill

class MediaContent(val hasVideoContent: Boolean, val mainImage: Drawable?)

interface NativeAd {
    enum class NativeAdType { NATIVE }

    class Image(val drawable: Drawable?)

    val headline: String?
    val body: String?
    val callToAction: String?
    val advertiser: String?
    val store: String?
    val starRating: Double?
    val icon: Image?
    val mediaContent: MediaContent
    val responseInfo: ResponseInfo
    fun destroy()
}

abstract class CustomNativeAd {
    abstract fun destroy()
}

class NativeAdRequest private constructor(
    adUnitId: String,
    val nativeAdTypes: List<NativeAd.NativeAdType>,
    val videoOptions: VideoOptions?
) : AdRequest(adUnitId, android.os.Bundle()) {
    class Builder(private val adUnitId: String, private val nativeAdTypes: List<NativeAd.NativeAdType>) {
        private var videoOptions: VideoOptions? = null
        fun setVideoOptions(videoOptions: VideoOptions) = apply { this.videoOptions = videoOptions }
        fun build() = NativeAdRequest(adUnitId, nativeAdTypes, videoOptions)
    }
}

sealed class NativeAdLoadResult {
    class NativeAdSuccess(val ad: NativeAd) : NativeAdLoadResult()
}

object NativeAdPreloader {
    private val buffers = PreloadBuffers<NativeAdLoadResult>()

    @JvmStatic
    fun start(preloadId: String, configuration: PreloadConfiguration, callback: PreloadCallback) =
        buffers.start(preloadId, configuration, callback)

    @JvmStatic
    fun pollAd(preloadId: String): NativeAdLoadResult? = buffers.pollAd(preloadId)
}

interface NativeAdLoaderCallback {
    fun onNativeAdLoaded(nativeAd: NativeAd) {}
    fun onCustomNativeAdLoaded(ad: CustomNativeAd) {}
    fun onBannerAdLoaded(ad: BannerAd) {}
    fun onAdFailedToLoad(adError: LoadAdError) {}
    fun onAdLoadingCompleted() {}
}

class NativeAdLoader private constructor() {
    companion object {
        /** No ad network is reachable here: the load fails, reported on the main thread. */
        fun load(request: NativeAdRequest, callback: NativeAdLoaderCallback) {
            MobileAds.mainHandler.post { callback.onAdFailedToLoad(noFill(request.adUnitId)) }
        }
    }
}
