// Stand-in for the GMA next-gen ads SDK (interstitial): preloader, ad and its event callback.
package com.google.android.libraries.ads.mobile.sdk.interstitial

import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadBuffers
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration

interface InterstitialAdEventCallback {
    fun onAdClicked() {}
    fun onAdDismissedFullScreenContent() {}
    fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {}
    fun onAdImpression() {}
    fun onAdPaid(value: AdValue) {}
    fun onAdShowedFullScreenContent() {}
}

abstract class InterstitialAd {
    var adEventCallback: InterstitialAdEventCallback? = null
    abstract fun show(activity: Activity)
}

object InterstitialAdPreloader {
    private val buffers = PreloadBuffers<InterstitialAd>()

    @JvmStatic
    fun start(preloadId: String, configuration: PreloadConfiguration, callback: PreloadCallback) =
        buffers.start(preloadId, configuration, callback)

    @JvmStatic
    fun isAdAvailable(preloadId: String) = buffers.isAdAvailable(preloadId)

    /**
     * Always null and isAdAvailable always false, as every preload fails, unlike the SDK, which
     * hands out a buffered ad once loaded.
     */
    @JvmStatic
    fun pollAd(preloadId: String): InterstitialAd? = buffers.pollAd(preloadId)

    @JvmStatic
    fun destroy(preloadId: String) = buffers.destroy(preloadId)
}
