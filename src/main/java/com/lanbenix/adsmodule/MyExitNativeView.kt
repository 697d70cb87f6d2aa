/*
 * Binds one shared native exit ad into each instance at construction, taking it from a companion
 * cache that preload fills. preload hands requestNativeAd to AdManager.postPreloadTask. The loader
 * callback stores each loaded NativeAd in cachedAd and destroys the previous cached ad, unless
 * that ad is the one recorded in shownAd. Construction inflates the layout, reads optional button
 * and rating styling, then render binds cachedAd. The view hides itself when ads cannot be loaded,
 * nothing is cached yet or binding throws, so a load must finish before construction for anything
 * to show.
 */
package com.lanbenix.adsmodule

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.nativeads.views.NativeAdRatingBinding as NativeAdBinding
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.CustomNativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import kotlin.jvm.JvmStatic

class MyExitNativeView : FrameLayout {
    private var container: FrameLayout? = null

    /**
     * Null keeps the layout's own call-to-action background.
     */
    private var background: Drawable? = null

    private var textColor = Color.WHITE

    /**
     * Zero means no tint, so the rating bar keeps its default colors.
     */
    private var tintColor = 0

    private var pending = false


    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(attrs)
    }

    /**
     * Inflates a new ad layout into the container and registers its asset views. It fills them
     * from the ad and finally registers the ad with the media view. render clears the container
     * before calling it.
     */
    private fun bindAd(nativeAd: NativeAd) {
        val binding: NativeAdBinding = NativeAdBinding.inflate(LayoutInflater.from(getContext()))
        container?.addView(binding.getRoot())

        val adView = binding.getRoot()
        adView.setBodyView(binding.body)
        adView.setCallToActionView(binding.callToAction)
        adView.setHeadlineView(binding.headline)
        adView.setStarRatingView(binding.ratingBar)
        binding.body.text = nativeAd.body
        binding.callToAction.text = nativeAd.callToAction
        binding.headline.text = nativeAd.headline
        // Recording the bound ad in the shared shownAd lets the loader callback spare it when a
        // newer ad replaces cachedAd.
        shownAd = nativeAd
        val rating = nativeAd.starRating
        if (rating != null) {
            binding.ratingBar.rating = rating.toFloat()
            // Tint applies only when the ad has a rating and a nonzero ratingTintColor was set.
            if (tintColor != 0) {
                binding.ratingBar.progressTintList = ColorStateList.valueOf(tintColor)
                binding.ratingBar.secondaryProgressTintList = ColorStateList.valueOf(tintColor)
            }
        }

        if (background != null) {
            binding.callToAction.background = background
        }
        binding.callToAction.setTextColor(textColor)

        // Missing assets become INVISIBLE rather than GONE, so they keep their space in the
        // layout.
        binding.body.visibility = visibilityFor(nativeAd.body)
        binding.callToAction.visibility = visibilityFor(nativeAd.callToAction)
        binding.headline.visibility = visibilityFor(nativeAd.headline)
        binding.ratingBar.visibility = visibilityFor(nativeAd.starRating)

        adView.registerNativeAd(nativeAd, binding.mediaView)
    }

    private fun visibilityFor(value: Any?): Int {
        return if (value == null) INVISIBLE else VISIBLE
    }

    private fun init(attrs: AttributeSet?) {
        if (!AdsUtils.canLoadAds(getContext())) {
            setVisibility(GONE)
            return
        }

        inflate(getContext(), R.layout.view_my_exit_native, this)
        container = findViewById(R.id.ad_container)
        // Views created from code pass null attrs and keep the field defaults.
        if (attrs != null && getContext() != null) {
            try {
                val a = getContext().obtainStyledAttributes(attrs, R.styleable.MyExitNativeView)
                background = a.getDrawable(R.styleable.MyExitNativeView_buttonBackground)
                textColor = a.getColor(
                    R.styleable.MyExitNativeView_buttonTextColor,
                    Color.WHITE
                )
                tintColor = a.getColor(
                    R.styleable.MyExitNativeView_ratingTintColor,
                    0
                )
                a.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        render()
    }

    /**
     * Reads cachedAd once, so the null check and the binding use the same ad. A null ad or a bind
     * failure hides the whole view.
     */
    private fun render() {
        val ad = cachedAd
        if (ad != null) {
            if (container != null) {
                container?.removeAllViews()
                try {
                    bindAd(ad)
                } catch (e: Exception) {
                    e.printStackTrace()
                    setVisibility(GONE)
                }
            }
        } else {
            setVisibility(GONE)
        }
    }

    companion object {
        private val tag: String = MyExitNativeView::class.java.simpleName

        /** Queues a load of the exit ad into the shared cache. */
        @JvmStatic
        fun preload(context: Context) {
            AdManager.postPreloadTask { requestNativeAd(context) }
        }

        /** The exit ad shared by every instance of this view. */
        private var cachedAd: NativeAd? = null

        /** The ad last bound into a view, which a newer load must not destroy. */
        private var shownAd: NativeAd? = null

        /**
         * Returns without loading when ads are disabled or the exit unit id is empty. Only the
         * NATIVE type is requested.
         */
        private fun requestNativeAd(context: Context) {
            val adUnitId = AdsConstant.getNativeId(context, AdsConstant.NativeId.NATIVE_EXIT)
            if (!AdsUtils.canLoadAds(context) || adUnitId.isEmpty()) return

            NativeAdLoader.Companion.load(
                NativeAdRequest.Builder(adUnitId, listOf<NativeAd.NativeAdType>(NativeAd.NativeAdType.NATIVE)).build(),
                CachingLoaderCallback(),
            )
        }

        /**
         * Only onNativeAdLoaded changes state. A failed load leaves the earlier cached ad in
         * place.
         */
        private class CachingLoaderCallback : NativeAdLoaderCallback {
            override fun onAdLoadingCompleted() {
                super.onAdLoadingCompleted()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
            }

            override fun onBannerAdLoaded(ad: BannerAd) {
                super.onBannerAdLoaded(ad)
            }

            override fun onCustomNativeAdLoaded(ad: CustomNativeAd) {
                super.onCustomNativeAdLoaded(ad)
            }

            /**
             * Example: a view binds A, so cachedAd and shownAd are both A. Loading B keeps A alive
             * and caches B. Loading C next destroys B, which no view bound.
             */
            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                // Only the newest ad is kept, and the one it replaces is destroyed unless a view
                // shows it.
                if (cachedAd !== shownAd) cachedAd?.destroy()
                cachedAd = nativeAd
            }
        }
    }
}
