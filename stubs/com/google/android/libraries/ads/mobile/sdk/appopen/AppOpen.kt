// Stand-in for the GMA next-gen ads SDK (appopen): preloader, ad and its event callback.
package com.google.android.libraries.ads.mobile.sdk.appopen

import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadBuffers
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration

interface AppOpenAdEventCallback {
    fun onAdClicked() {}
    fun onAdDismissedFullScreenContent() {}
    fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {}
    fun onAdImpression() {}
    fun onAdPaid(value: AdValue) {}
    fun onAdShowedFullScreenContent() {}
}

abstract class AppOpenAd {
    var adEventCallback: AppOpenAdEventCallback? = null
    abstract fun show(activity: Activity)
}

object AppOpenAdPreloader {
    private val buffers = PreloadBuffers<AppOpenAd>()

    @JvmStatic
    fun start(preloadId: String, configuration: PreloadConfiguration, callback: PreloadCallback) =
        buffers.start(preloadId, configuration, callback)

    @JvmStatic
    fun isAdAvailable(preloadId: String) = buffers.isAdAvailable(preloadId)

    /**
     * Always null, and isAdAvailable always false, as every preload fails; the SDK hands out a
     * loaded, buffered ad.
     */
    @JvmStatic
    fun pollAd(preloadId: String): AppOpenAd? = buffers.pollAd(preloadId)
}
