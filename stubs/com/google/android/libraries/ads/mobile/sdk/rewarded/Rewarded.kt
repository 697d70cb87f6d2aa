// Stand-in for the GMA next-gen ads SDK (rewarded): preloader, ad, reward and its event callback.
package com.google.android.libraries.ads.mobile.sdk.rewarded

import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadBuffers
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration

class RewardItem(val amount: Int, val type: String)

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: RewardItem)
}

interface RewardedAdEventCallback {
    fun onAdClicked() {}
    fun onAdDismissedFullScreenContent() {}
    fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {}
    fun onAdImpression() {}
    fun onAdPaid(value: AdValue) {}
    fun onAdShowedFullScreenContent() {}
    fun onAdMetadataChanged() {}
}

abstract class RewardedAd {
    var adEventCallback: RewardedAdEventCallback? = null
    abstract fun show(activity: Activity, listener: OnUserEarnedRewardListener)
}

object RewardedAdPreloader {
    private val buffers = PreloadBuffers<RewardedAd>()

    @JvmStatic
    fun start(preloadId: String, configuration: PreloadConfiguration, callback: PreloadCallback) =
        buffers.start(preloadId, configuration, callback)

    @JvmStatic
    fun isAdAvailable(preloadId: String) = buffers.isAdAvailable(preloadId)

    /**
     * Always null, and isAdAvailable always false, as every preload fails, so no reward listener
     * is ever called here, unlike the SDK.
     */
    @JvmStatic
    fun pollAd(preloadId: String): RewardedAd? = buffers.pollAd(preloadId)
}
