package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdPreloader

class RewardedAdManager {

    private var adUnitId = ""
    var isPreloading = false
        private set
    private var listener: RewardedListener? = null

    val isReady: Boolean
        /** Whether a preloaded rewarded ad is available to show. */
        get() {
            // Test mode always reports not ready, so show() returns without displaying anything.
            if (AdsConstant.isTestMode) return false
            if (adUnitId.isEmpty()) return false
            if (!AdManager.isSdkReady()) return false
            return RewardedAdPreloader.isAdAvailable(adUnitId)
        }

    /**
     * Every call re-reads the ad unit id, replacing the one kept from an earlier call.
     */
    fun load(context: Context, preloadNow: Boolean) {
        adUnitId = AdsConstant.getRewardedId(context)

        if (preloadNow) {
            preload(context)
        }
    }

    /** Preloads a rewarded ad. @param context used to resolve the ad unit id and start the preload. */
    fun preload(context: Context) {
        // Lets preload() work without a prior load(); an id set earlier is kept.
        if (adUnitId.isEmpty()) adUnitId = AdsConstant.getRewardedId(context)
        // Raised before the call so the flag covers the whole preload; onPreloadFinished lowers it
        // when a started preload ends.
        isPreloading = true
        if (AdManager.preloadRewarded(context) == null) {
            // No preload was started.
            isPreloading = false
        }
    }

    /** Called when preload completes (success or failure). */
    fun onPreloadFinished(success: Boolean) {
        isPreloading = false
        Log.d(TAG, "Rewarded preloaded: success=$success")
    }

    /**
     * Shows the preloaded rewarded ad with a listener.
     *
     * @param activity the showing [Activity]
     * @param listener listener for ad lifecycle and reward events
     */
    @Throws(InterruptedException::class)
    fun show(activity: Activity, listener: RewardedListener?) {
        // Stored even when nothing is ready; in that case no listener method is called at all.
        this.listener = listener
        if (!isReady) return

        // Can still be null after isReady passed, and then nothing is shown.
        val rewardedAd = RewardedAdPreloader.pollAd(adUnitId) ?: return
        // Set before show() so the first lifecycle events already reach the listener.
        rewardedAd.adEventCallback = RewardedCallback(listener)
        rewardedAd.show(activity) { _: RewardItem ->
            // Deliver the reward callback on the main thread.
            MainThread.runOnMainThread { listener?.onRewardedVideoCompleted() }
        }
    }

    /** Listener for rewarded ad lifecycle and reward events. */
    interface RewardedListener {
        /** Called once the user has watched the ad and earned a reward. */
        fun onRewardedVideoCompleted()

        /** Called after the ad is dismissed (whether or not a reward was earned). */
        fun onAdDismissed()
    }

    private class RewardedCallback(private val listener: RewardedListener?) :
        RewardedAdEventCallback {
        override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
            super.onAdFailedToShowFullScreenContent(fullScreenContentError)
            Log.e(TAG, "RewardedAd failed to show fullscreen content.$fullScreenContentError")
        }

        /** _Recommended_ This method should be called when the ad showed the fullscreen content. */
        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            Log.d(TAG, "RewardedAd showed fullscreen content.")
        }

        /** _Recommended_ This method should be called when the ad impression has been recorded. */
        override fun onAdImpression() {
            super.onAdImpression()
            Log.d(TAG, "RewardedAd recorded an impression.")
        }

        /** This method should be called when the ad clicked callback has been notified. */
        override fun onAdClicked() {
            super.onAdClicked()
            MainThread.runOnMainThread { Log.d(TAG, "RewardedAd clicked") }
        }

        /**
         * _Recommended_ This method should be called when the ad fullscreen content has been dismissed.
         */
        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            MainThread.runOnMainThread {
                Log.d(TAG, "RewardedAd dismissed fullscreen content.")
                listener?.onAdDismissed()
                // A rewarded dismissal also stamps the interstitial manager's lastShownTime.
                InterstitialAdManager.getInstance().lastShownTime = System.currentTimeMillis()
            }
        }

        /** This method should be called when the ad metadata has been changed. */
        override fun onAdMetadataChanged() {
            super.onAdMetadataChanged()
        }

        /**
         * This method should be called when a paid event has occurred.
         *
         * @param value the [AdValue]
         */
        override fun onAdPaid(value: AdValue) {
            super.onAdPaid(value)
            Log.d(TAG, "RewardedAd paid. $value")
        }
    }

    companion object {
        private val TAG: String = RewardedAdManager::class.java.simpleName

        private var instance: RewardedAdManager? = null

        @JvmStatic
        fun getInstance(): RewardedAdManager {
            // One lazily created instance holds adUnitId and the preloading flag for all callers.
            if (instance == null) {
                instance = RewardedAdManager()
            }
            return instance!!
        }
    }
}
