/*
 * Keeps at most one current small native ad, which it takes from NativeAdPreloader through
 * AdManager, and reports when each load ends. loadAds starts a preload and polls at once. The
 * later preload result comes in through onNativePreloaded, which polls again or ends the load.
 * Every path that ends a load clears isLoading and needsRefresh before calling notifyListeners,
 * which stays silent while loading. isLoading and loadStartTime live in the companion object, so
 * all instances share one loading state.
 */
package com.lanbenix.adsmodule

import android.content.Context
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoadResult
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdPreloader
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds a small native ad polled from [NativeAdPreloader] and notifies
 * [AdLoadedListener]s when loading finishes.
 *
 * To update the ad content, call [loadAds], passing in `context`
 * To use the ad content, call [getCurrentAd] or [getLoadedAd]
 */
class SmallNativeAdManager {
   /**
    * The unit id is looked up on the first loadAds and then cached. Empty means it was not yet
    * found.
    */
   private var adUnitId = ""

   private var currentAd: NativeAd? = null
   /**
    * This holds an ad that was just replaced, so it can be destroyed after listeners have been
    * told of the new one.
    */
   private var previousAd: NativeAd? = null
   /**
    * Starts true, so isAdPending reports true before the first load finishes.
    */
   private var needsRefresh = true
   /**
    * A copy-on-write list lets a listener remove itself inside onAdLoaded without breaking the
    * loop in notifyListeners.
    */
   private val adLoadedListeners = CopyOnWriteArrayList<AdLoadedListener>()

   /**
    * Takes the current ad, or polls one from the preloader if there is none
    */
   fun obtainAd(context: Context): NativeAd? {
      val ad = takeCurrentAd()
      if (ad != null) {
         return ad
      }

      // The fallback poll does not store the ad or notify listeners, and the caller owns what it
      // returns.
      return pollAd(context)
   }

   fun addListener(adLoadedListener: AdLoadedListener) {
      if (!adLoadedListeners.contains(adLoadedListener)) {
         adLoadedListeners.add(adLoadedListener)
      }
   }

   fun reloadAds(context: Context, force: Boolean) {
      // A load older than the max timeout counts as stuck. For example, with a timeout of 10000
      // ms, a load started 4000 ms ago makes this return, while one started 12000 ms ago is
      // retried.
      if (isLoading) {
         val delta = System.currentTimeMillis() - loadStartTime
         if (delta < AdsUtils.getMaxTimeout()) return

         Log.w(TAG, "load timed out, retrying")
         isLoading = false
      }

      // Without force, a held ad leaves the call doing nothing.
      if (force || currentAd == null) {
         Log.i(TAG, "reload ads isLoading: $isLoading")
         needsRefresh = true
         destroyPreviousAd()
         loadAds(context)
      }
   }

   fun isRefreshNeeded(): Boolean {
      return needsRefresh
   }

   fun getCurrentAd(): NativeAd? {
      return currentAd
   }

   /**
    * Like getCurrentAd, this reads the ad without clearing it, unlike takeCurrentAd.
    */
   fun getLoadedAd(): NativeAd? {
      return currentAd
   }

   fun hasAd(): Boolean {
      return currentAd != null
   }

   fun isAdPending(): Boolean {
      return needsRefresh || isLoading
   }

   fun loadAds(context: Context) {
      if (adUnitId.isEmpty()) {
         adUnitId = AdsConstant.getNativeId(context, AdsConstant.NativeId.SMALL_NATIVE_ADMOB)
      }

      // When ads are off or no id exists, the load ends at once and listeners are told with no ad
      // held.
      if (!AdsUtils.canLoadAds(context) || adUnitId.isEmpty()) {
         isLoading = false
         needsRefresh = false
         notifyListeners()
         return
      }

      // The flag is set before the preload starts, because onNativePreloaded ignores results
      // unless a load is in progress.
      isLoading = true
      loadStartTime = System.currentTimeMillis()
      Log.i(TAG, "loadAds via preloader: $adUnitId")

      // Trigger preloader
      AdManager.preloadSmallNative(context)

      // pollAd local if was preloaded before
      pollPreloadedAd()
   }

   /**
    * Handles the result of a small native preload
    */
   fun onNativePreloaded(success: Boolean) {
      Log.i(TAG, "onNativePreloaded: success=$success, hasAd=${currentAd != null}, isLoading=$isLoading")
      if (!isLoading) return

      // Poll from preloader after a success; an ad still held (a forced reload) is replaced by the
      // fresh one. A failure, or nothing to poll, still ends the load and listeners hear back.
      if (!success || !pollPreloadedAd()) {
         // mark load finished
         isLoading = false
         needsRefresh = false
         notifyListeners()
      }
   }

   /**
    * Looks up the id again on each call and keeps no ad. Any result other than NativeAdSuccess
    * gives null.
    */
   fun pollAd(context: Context): NativeAd? {
      if (!AdsUtils.canLoadAds(context)) return null
      if (!AdManager.isSdkReady()) return null

      val id = AdsConstant.getNativeId(context, AdsConstant.NativeId.SMALL_NATIVE_ADMOB)
      if (id.isEmpty()) return null

      AdManager.preloadSmallNative(context)
      val result = NativeAdPreloader.pollAd(id)
      return (result as? NativeAdLoadResult.NativeAdSuccess)?.ad
   }

   fun removeListener(adLoadedListener: AdLoadedListener) {
      adLoadedListeners.remove(adLoadedListener)
   }

   fun setRefreshNeeded(needed: Boolean) {
      this.needsRefresh = needed
   }

   fun setCurrentAd(ad: NativeAd?) {
      currentAd = ad
   }

   fun takeCurrentAd(): NativeAd? {
      val ad = currentAd
      currentAd = null
      return ad
   }

   private fun pollPreloadedAd(): Boolean {
      if (!AdManager.isSdkReady()) return false
      if (adUnitId.isEmpty()) return false

      // A null result means nothing is queued, so the load stays open for onNativePreloaded.
      val result = NativeAdPreloader.pollAd(adUnitId) ?: return false

      val ad = (result as? NativeAdLoadResult.NativeAdSuccess)?.ad
      if (ad != null) {
         // The old ad is kept until notifyListeners has run, and only then destroyed.
         previousAd = currentAd
         currentAd = ad
         // Both flags are cleared before notifying, since notifyListeners returns early while
         // isLoading is true.
         isLoading = false
         needsRefresh = false
         Log.i(TAG, "polled small native ad, thread: " + Thread.currentThread())
         notifyListeners()
         destroyPreviousAd()
         return true
      }

      return false
   }

   private fun destroyPreviousAd() {
      previousAd?.destroy()
      previousAd = null
   }

   private fun notifyListeners() {
      if (isLoading) return

      for (l in adLoadedListeners) {
         l.onAdLoaded()
      }
      Log.i(TAG, "onAdLoaded: listeners ${adLoadedListeners.size}")
   }

   interface AdLoadedListener {
      fun onAdLoaded()
   }

   companion object {
      private val TAG = SmallNativeAdManager::class.java.simpleName

      /**
       * Because these are companion fields, a second instance would share one loading flag and
       * start time.
       */
      private var isLoading = false
      private var loadStartTime: Long = 0

      @Suppress("StaticFieldLeak")
      private var instance: SmallNativeAdManager? = null

      @JvmStatic
      fun getInstance(): SmallNativeAdManager {
         if (instance == null) {
            instance = SmallNativeAdManager()
         }
         return instance!!
      }
   }
}
