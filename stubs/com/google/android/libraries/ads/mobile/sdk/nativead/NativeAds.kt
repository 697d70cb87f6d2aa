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

class NativeAdRequest private constructor(adUnitId: String) : AdRequest(adUnitId) {
    class Builder(private val adUnitId: String, nativeAdTypes: List<NativeAd.NativeAdType>) {
        /**
         * The ad types and video options are dropped; the SDK sends them with the request.
         */
        fun setVideoOptions(videoOptions: VideoOptions) = apply { }
        fun build() = NativeAdRequest(adUnitId)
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

    /**
     * Always null here, since every preload fails, where the SDK hands out a loaded ad.
     */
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
