/*
 * Shows one anchored adaptive banner from the Google mobile ads SDK and sends the chosen position
 * as the "collapsible" extra. Setup runs in the constructor and needs an Activity context and
 * AdsUtils allowing ads; otherwise the view is set to GONE and nothing is inflated. Setup inflates
 * the layout, holds the container's height at the ad height, then queues a load through AdManager.
 * That load runs right away if the view is attached, or waits in pendingLoad until
 * onAttachedToWindow. A failed load hides the view, and detaching destroys the AdView.
 */
package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

class CollapsibleBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
   private var adView: AdView? = null
   private var container: FrameLayout? = null
   /**
    * Only "top" or "bottom" is ever stored here, from the position attribute.
    */
   private var position: String = BOTTOM_POSITION
   /**
    * This is set only in setUp's ads branch, and loadAd is reached only from the task queued
    * there, so it is set before any load reads it.
    */
   private lateinit var adSize: AdSize
   private var pendingLoad = false

   companion object {
      private val TAG = CollapsibleBannerView::class.java.simpleName
      private const val TOP_POSITION = "top"
      private const val BOTTOM_POSITION = "bottom"

      /**
       * Loading needs the view in a window. A detached view only records the request, and
       * onAttachedToWindow runs it later.
       */
      private fun loadWhenReady(view: CollapsibleBannerView) {
         if (view.isAttachedToWindow) {
            view.loadAd()
         } else {
            view.pendingLoad = true
         }
      }
   }

   init {
      setUp(context, attrs)
   }

   private fun setUp(context: Context, attrs: AttributeSet?) {
      if (AdsUtils.canLoadAds(this.context) && context is Activity) {
         attrs?.let { set ->
            try {
               if (this.context != null) {
                  val a = this.context.obtainStyledAttributes(set, AdsModuleResourceIds.StyleableIds.collapsibleBanner)
                  // A value of 1 selects top; 0 or any other value keeps bottom.
                  val adPosition = a.getInt(AdsModuleResourceIds.StyleableIds.collapsibleBannerPosition, 0)
                  position = if (adPosition == 1) TOP_POSITION else BOTTOM_POSITION
                  a.recycle()
               }
            } catch (e: Exception) {
               e.printStackTrace()
            }
         }
         inflate(this.context, AdsModuleResourceIds.LayoutIds.collapsibleBanner, this)
         container = findViewById(AdsModuleResourceIds.ViewIds.bannerContainer)
         adSize = getAdSize()
         // The inflated layout must contain the bannerContainer view, because its params are cast
         // to FrameLayout params without a null check.
         val params = container?.layoutParams as LayoutParams
         // The container is sized to the adaptive ad height in pixels before any ad arrives, so
         // the space is already held.
         params.height = adSize.getHeightInPixels(context)
         container?.layoutParams = params
         AdManager.postPreloadTask { loadWhenReady(this) }
      } else {
         visibility = GONE
      }
   }

   private fun loadAd() {
      // Each call makes a new AdView and clears the container, so at most one AdView sits in it.
      val adView = AdView(context)
      this.adView = adView
      container?.removeAllViews()
      container?.addView(adView)

      val extras = Bundle()
      extras.putString("collapsible", position)

      adView.loadAd(
         BannerAdRequest.Builder(AdsConstant.getBannerId(context, AdsConstant.BannerId.COLLAPSIBLE_BANNER_ADMOB), adSize)
            .setGoogleExtrasBundle(extras).build(),
         object : AdLoadCallback<BannerAd> {
            override fun onAdLoaded(ad: BannerAd) {
               Log.i(TAG, "onAdLoaded, thread: " + Thread.currentThread())
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
               Log.i(TAG, "onAdFailedToLoad: " + adError + ", thread: " + Thread.currentThread())
               // post moves the visibility change onto the view's UI thread, whichever thread runs
               // the callback.
               this@CollapsibleBannerView.post { this@CollapsibleBannerView.visibility = GONE }
            }
         }
      )
   }

   private fun getAdSize(): AdSize {
      return try {
         val displayMetrics = context.resources.displayMetrics
         val density = displayMetrics.density
         // The width is converted to dp and truncated, e.g. 1080 px at density 2.75 is 392.7,
         // which gives 392.
         val adWidth = (displayMetrics.widthPixels / density).toInt()
         AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
      } catch (e: Exception) {
         e.printStackTrace()
         // If the adaptive size cannot be computed, the fixed standard banner size is used.
         AdSize.BANNER
      }
   }

   override fun onAttachedToWindow() {
      super.onAttachedToWindow()
      if (this.pendingLoad) {
         this.pendingLoad = false
         this.loadAd()
      }
   }

   override fun onDetachedFromWindow() {
      super.onDetachedFromWindow()
      // A later reattach does not load again, because pendingLoad stays false after the first
      // load.
      adView?.destroy()
      adView = null
   }
}
