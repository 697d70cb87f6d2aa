/*
 * Shows a preloaded app open ad taken from the SDK's AppOpenAdPreloader, keyed by the unit ID that
 * load records. show runs a chain of guards: already showing, interstitial on screen, skipped
 * activity, no buffered ad, shared cooldown and test mode. Every guard but the first two reports a
 * close to the listener at once. After a successful poll it attaches an event callback, sets
 * showing and shows the ad. Dismissal or a show failure clears showing on the main thread and
 * notifies the listener, and dismissal also resets the interstitial manager's lastShownTime, so
 * both ad kinds share one cooldown.
 */
package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context
import com.lanbenix.adsmodule.InterstitialAdManager.AdCloseListener
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdPreloader
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError

/**
 * Manages loading and displaying app open ads.
 */
class AppOpenAdManager {
    // whether an ad is currently displayed
    @JvmField
    var showing: Boolean = false

    /**
     * Stays empty until load runs, and isAdReady treats an empty ID as not ready.
     */
    private var adUnitId: String = ""

    fun load(context: Context) {
        adUnitId = AdsConstant.getAppOpenId(context, AdsConstant.AppOpenId.OPEN_ADMOB)
        // warm the registered preloader
        AdManager.preloadAppOpen(context)
    }

    /**
     * False until AdManager reports the SDK ready, so show cannot poll before initialization
     * finishes.
     */
    private val isAdReady: Boolean
        get() {
            if (!AdManager.isSdkReady()) return false
            return adUnitId.isNotEmpty() &&
                    AppOpenAdPreloader.isAdAvailable(adUnitId)
        }

    fun show(activity: Activity, adCloseListener: AdCloseListener?) {
        // already displaying
        if (this.showing) return

        // interstitial currently on screen
        if (InterstitialAdManager.instanceProvider.getInstance().isFullScreenShowing) {
            // Returns without calling the listener, as the already-showing guard above also does,
            // so the caller gets no onAdClosed in these two cases.
            return
        }

        // activity is on the skip list
        if (AdsUtils.isSkippedActivity(activity)) {
            adCloseListener?.onAdClosed()
            return
        }

        // no preloaded ad available yet
        if (!isAdReady) {
            adCloseListener?.onAdClosed()
            // Asks for a preload so that a later show call can find a buffered ad.
            AdManager.preloadAppOpen(activity)
            return
        }

        // For example, with lastShownTime 10,000 ms ago and a 30,000 ms cooldown, 10000 < 30000,
        // so the ad is skipped and the listener is told it closed.
        val elapsedMillis =
            System.currentTimeMillis() - InterstitialAdManager.instanceProvider.getInstance().lastShownTime
        val cooldownMillis = InterstitialAdManager.instanceProvider.getInstance().getCooldownMillis()
        // still inside cooldown window
        if (elapsedMillis < cooldownMillis) {
            adCloseListener?.onAdClosed()
            return
        }

        // The test-mode check comes after the readiness and cooldown checks, so a missing ad still
        // triggers a preload in test mode.
        if (AdsConstant.isTestMode) {
            adCloseListener?.onAdClosed()
            return
        }

        // Poll the preloader for a buffered ad.
        val ad = AppOpenAdPreloader.pollAd(adUnitId)

        if (ad == null) {
            adCloseListener?.onAdClosed()
            return
        }

        // Captures the listener from this show call; each shown ad gets its own callback object.
        ad.adEventCallback = object : AppOpenAdEventCallback {
            private fun onDismissed(
                appOpenAdManager: AppOpenAdManager,
                adCloseListener: AdCloseListener?
            ) {
                appOpenAdManager.showing = false
                adCloseListener?.onAdClosed()
                // reset cooldown timer
                InterstitialAdManager.instanceProvider.getInstance().lastShownTime = System.currentTimeMillis()
            }

            private fun onShowFailed(
                fullScreenContentError: FullScreenContentError,
                appOpenAdManager: AppOpenAdManager,
                adCloseListener: AdCloseListener?
            ) {
                appOpenAdManager.showing = false
                adCloseListener?.onAdClosed()
            }

            override fun onAdClicked() {
                super.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                // The showing flag, the listener and the cooldown reset are all run through
                // MainThread.runOnMainThread.
                MainThread.runOnMainThread { onDismissed(this@AppOpenAdManager, adCloseListener) }
            }

            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                MainThread.runOnMainThread { onShowFailed(fullScreenContentError, this@AppOpenAdManager, adCloseListener) }
            }

            override fun onAdImpression() {
                super.onAdImpression()
            }

            override fun onAdPaid(value: AdValue) {
                super.onAdPaid(value)
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
            }
        }

        // Set before showing, so a second show call while the ad is up returns at the first guard.
        this.showing = true

        ad.show(activity)
    }

    companion object {
        /**
         * Created on the first getInstance call and reused after that.
         */
        private var instance: AppOpenAdManager? = null

        private val TAG: String = AppOpenAdManager::class.java.simpleName

        @JvmStatic
        fun getInstance(): AppOpenAdManager {
            if (instance == null) {
                instance = AppOpenAdManager()
            }
            return instance!!
        }
    }
}
