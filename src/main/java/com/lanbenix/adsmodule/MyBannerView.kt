/*
 * Shows an anchored adaptive banner in an inflated container, or hides itself at construction when
 * AdsUtils.canLoadAds is false or the context is not an Activity. Construction sizes the container
 * to the banner height and hands a load to AdManager.postPreloadTask. loadOrDefer then loads at
 * once if the view is attached, or sets pendingLoad for onAttachedToWindow to consume. Each load
 * puts a fresh AdView in the container, and detaching destroys it.
 */
package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

class MyBannerView : FrameLayout {
    private var adView: AdView? = null
    private var container: FrameLayout? = null
    /**
     * Assigned in init only after the guard passes, and before any load is queued, since loadAd
     * reads it.
     */
    private lateinit var adSize: AdSize
    /**
     * Set by loadOrDefer while the view is unattached. onAttachedToWindow clears it before
     * loading, so each deferral loads once.
     */
    private var pendingLoad = false

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        if (!AdsUtils.canLoadAds(getContext()) || context !is Activity) {
            visibility = GONE
            return
        }

        inflate(getContext(), R.layout.view_my_banner, this)
        container = findViewById(R.id.ad_container)
        adSize = getAdSize()
        // The cast requires ad_container to exist with FrameLayout layout params. Its height is
        // then fixed in pixels before any ad arrives.
        val params = container?.layoutParams as LayoutParams
        params.height = adSize.getHeightInPixels(context)
        container?.layoutParams = params

        // Queue the load; it is deferred until the view is attached if needed.
        AdManager.postPreloadTask { loadOrDefer(this) }
    }

    /**
     * The container is cleared so it holds a single banner. The field keeps the AdView that
     * onDetachedFromWindow destroys.
     */
    private fun loadAd() {
        val newAdView = AdView(context)
        adView = newAdView
        container?.removeAllViews()
        container?.addView(adView)

        val adUnitId =
            AdsConstant.getBannerId(getContext(), AdsConstant.BannerId.BANNER_ADMOB)

        val adRequest = BannerAdRequest.Builder(adUnitId, adSize).build()

        newAdView.loadAd(
            adRequest,
            object : AdLoadCallback<BannerAd> {
                override fun onAdLoaded(ad: BannerAd) {
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Hides the whole view, not only the container.
                    post { this@MyBannerView.visibility = GONE }
                }
            },
        )
    }

    private fun getAdSize(): AdSize {
        try {
            val displayMetrics = context.resources.displayMetrics
            // Screen width in dp, truncated: 1080 px at density 2.625 gives 411.
            val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
        } catch (e: Exception) {
            e.printStackTrace()
            return AdSize.BANNER
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Run the load that was deferred until the view got attached.
        if (pendingLoad) {
            pendingLoad = false
            loadAd()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // A later reattach loads nothing unless a deferred load is still pending.
        adView?.destroy()
        adView = null
    }

    companion object {
        private fun loadOrDefer(view: MyBannerView) {
            if (view.isAttachedToWindow) {
                view.loadAd()
            } else {
                view.pendingLoad = true
            }
        }
    }
}
