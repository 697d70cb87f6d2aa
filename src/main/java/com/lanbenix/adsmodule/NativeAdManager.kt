/*
 * Holds one native ad taken from the SDK's NativeAdPreloader and tells registered listeners when a
 * load attempt ends. loadAds caches the native unit ID, marks a load in flight, asks AdManager to
 * preload and polls at once. onNativePreloaded finishes the attempt when the preloader reports
 * back. The loading flag and its start time live in the companion, and listeners hear only while
 * loading is false, so each path that ends a load clears it first. takeCurrentAd and obtainAd give
 * the held ad away, while pollAd reads the preloader directly without touching currentAd.
 */
package com.lanbenix.adsmodule

import android.content.Context
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoadResult
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdPreloader
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the current preloaded native ad and notifies listeners once a load attempt finishes.
 */
class NativeAdManager {
    /**
     * Holds the replaced ad only until destroyPreviousAd runs, which happens right after listeners
     * are notified.
     */
    private var previousAd: NativeAd? = null
    var currentAd: NativeAd? = null

    /**
     * CopyOnWriteArrayList lets a listener remove itself inside onAdLoaded without breaking the
     * iteration.
     */
    private val listeners = CopyOnWriteArrayList<OnAdLoadedListener>()

    /**
     * Starts true, so isRefreshPending reports a pending refresh before the first load.
     */
    private var needsRefresh = true

    // preloader ad-id (looked up once)
    private var adUnitId: String = ""

    val ad: NativeAd?
        get() = currentAd

    private fun destroyPreviousAd() {
        this.previousAd?.destroy()
        this.previousAd = null
    }

    private fun notifyAdLoaded() {
        // Listeners hear only about a finished attempt, so every caller sets loading to false
        // before calling this.
        if (!loading) {
            for (adLoadedListener in listeners) {
                adLoadedListener.onAdLoaded()
            }
        }
    }

    /**
     * Takes a buffered ad from the preloader, if one is available.
     */
    private fun pollPreloadedAd(): Boolean {
        if (!AdManager.isSdkReady()) return false

        val id = adUnitId
        if (id.isEmpty()) return false

        // A null poll or a non-success result returns false and leaves currentAd and loading
        // unchanged.
        val result = NativeAdPreloader.pollAd(id) ?: return false

        val ad = (result as? NativeAdLoadResult.NativeAdSuccess)?.ad ?: return false

        // The ad is swapped and the flags cleared before listeners are notified, so they see the
        // new currentAd. The old ad is destroyed only after that.
        previousAd = currentAd
        currentAd = ad
        loading = false
        needsRefresh = false

        notifyAdLoaded()
        destroyPreviousAd()
        return true
    }

    fun obtainAd(context: Context): NativeAd? {
        // The held ad comes first; with none held, the preloader is polled directly, and that ad
        // is not stored.
        return takeCurrentAd() ?: pollAd(context)
    }

    fun addListener(adLoadedListener: OnAdLoadedListener) {
        // A listener that is already registered is not added twice, so it is notified once per
        // finished load.
        if (!listeners.contains(adLoadedListener)) {
            listeners.add(adLoadedListener)
        }
    }

    fun reloadAds(context: Context, refresh: Boolean) {
        // guard against stuck load-in-progress
        if (loading) {
            // in-progress: skip if within timeout
            if (System.currentTimeMillis() - loadStartedAt < AdsUtils.getMaxTimeout()) {
                return
            }

            // timed out: reset for re-warm
            Log.w(TAG, "load timed out, retrying")
            loading = false
        }

        val hasAd = currentAd != null
        // With refresh=false and an ad held, nothing changes; with refresh=true, the held ad is
        // destroyed and a new load starts.
        if (refresh || !hasAd) {
            needsRefresh = true
            // clear current ad
            if (currentAd != null) {
                currentAd?.destroy()
                currentAd = null
            }
            loadAds(context)
        }
    }

    fun hasAd(): Boolean {
        return currentAd != null
    }

    fun isRefreshPending(): Boolean {
        return needsRefresh || loading
    }

    fun loadAds(context: Context) {

        // pre-fill ad-id cache
        if (adUnitId.isEmpty()) {
            adUnitId = AdsConstant.getNativeId(context, AdsConstant.NativeId.NATIVE_ADMOB)
        }

        // need consent + ad-id to load
        if (!AdsUtils.canLoadAds(context) || adUnitId.isEmpty()) {
            // Ends the attempt at once with no ad, so waiting listeners still hear back.
            loading = false
            needsRefresh = false
            notifyAdLoaded()
            return
        }

        loading = true
        loadStartedAt = System.currentTimeMillis()

        AdManager.preloadNative(context)

        // the preloader may already have a buffered ad
        pollPreloadedAd()
    }

    /** Handles the outcome of a preloader load attempt. */
    fun onNativePreloaded(success: Boolean) {
        // Reports that arrive when no load is in flight are ignored.
        if (!loading) return

        if (!success) {
            loading = false
            needsRefresh = false
            notifyAdLoaded()
            return
        }

        // An ad already held ends the load without notifying listeners.
        if (currentAd != null) {
            loading = false
            return
        }

        // The buffered ad may already have been taken by pollAd; the load still ends and waiting
        // listeners hear back.
        if (!pollPreloadedAd()) {
            loading = false
            needsRefresh = false
            notifyAdLoaded()
        }
    }

    /**
     * Looks up the unit ID on each call instead of using the cached one, and asks for preloading
     * before it polls. The result goes straight to the caller, so currentAd and the listeners are
     * untouched.
     */
    fun pollAd(context: Context): NativeAd? {
        if (!AdsUtils.canLoadAds(context)) return null

        if (!AdManager.isSdkReady()) return null

        // ad-id required
        val id = AdsConstant.getNativeId(context, AdsConstant.NativeId.NATIVE_ADMOB)
        if (id.isEmpty()) return null

        AdManager.preloadNative(context)

        val result = NativeAdPreloader.pollAd(id)

        return (result as? NativeAdLoadResult.NativeAdSuccess)?.ad
    }


    fun removeListener(adLoadedListener: OnAdLoadedListener) {
        listeners.remove(adLoadedListener)
    }

    /**
     * Hands the ad to the caller and clears the field, so reloadAds and pollPreloadedAd will no
     * longer destroy it.
     */
    fun takeCurrentAd(): NativeAd? {
        val currentAd = this.currentAd
        this.currentAd = null
        return currentAd
    }

    interface OnAdLoadedListener {
        fun onAdLoaded()
    }

    companion object {
        private val TAG: String = NativeAdManager::class.java.simpleName
        private var instance: NativeAdManager? = null

        /**
         * Kept in the companion, so it is shared state rather than per instance; getInstance hands
         * out a single instance anyway.
         */
        private var loading = false

        // timestamp of last in-flight load
        private var loadStartedAt = 0L

        @JvmStatic
        fun getInstance(): NativeAdManager {
            if (instance == null) {
                instance = NativeAdManager()
            }
            return instance!!
        }
    }
}
