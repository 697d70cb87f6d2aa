package com.lanbenix.adsmodule

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.nativeads.views.NativeAdRatingBinding as NativeAdBinding
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

/**
 * Native ad view backed by [NativeAdManager].
 *
 * - Renders a shared preloaded ad immediately.
 * - If no preloaded ad is available, shows nothing until a fresh ad is loaded,
 *   then displays it.
 * - Hides itself automatically if no ad can be obtained within a short timeout.
 * - [refreshOnAttach] makes the view force one [NativeAdManager.reloadAds]
 *   after it first shows an ad or hides itself.
 * - Observes the host's resumes while attached, refreshing the ad on each.
 */
class MyNativeView : FrameLayout {
    private val adManager: NativeAdManager = NativeAdManager.getInstance()

    private var container: FrameLayout? = null

    private var background: Drawable? = null
    private var textColor = 0
    private var tintColor = 0
    private var refreshOnAttach = false

    /** The ad currently rendered, so we can destroy it before swapping in a new one. */
    private var currentAd: NativeAd? = null

    /** [SystemClock.elapsedRealtime] when [currentAd] was rendered. */
    private var lastShownAt = 0L

    /** Whether the ad must be restored when the view is attached again. */
    private var pendingRestore = false
    /**
     * Posted by start() for mediumTimeout. render() and detach cancel it, so it fires only if no
     * ad arrived.
     */
    private val delayedHide = Runnable { hideIfEmpty() }

    /** Refreshes the ad when the host resumes; registered only while attached to the window. */
    private val resumeObserver = ResumeRefreshObserver(this) { refresh() }

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        init(attrs)
    }


    private fun bindAd(nativeAd: NativeAd) {
        val binding: NativeAdBinding = NativeAdBinding.inflate(LayoutInflater.from(getContext()))
        container?.addView(binding.getRoot())

        // Register the asset views.
        val adView = binding.getRoot()
        adView.setBodyView(binding.body)
        adView.setCallToActionView(binding.callToAction)
        adView.setHeadlineView(binding.headline)
        adView.setStarRatingView(binding.ratingBar)

        // Fill the asset views from the native ad.
        binding.body.text = nativeAd.body
        binding.callToAction.text = nativeAd.callToAction
        binding.headline.text = nativeAd.headline
        val rating = nativeAd.starRating
        if (rating != null) {
            binding.ratingBar.rating = rating.toFloat()
            if (tintColor != 0) {
                binding.ratingBar.progressTintList = ColorStateList.valueOf(tintColor)
                binding.ratingBar.secondaryProgressTintList = ColorStateList.valueOf(tintColor)
            }
        }

        if (background != null) {
            binding.callToAction.background = background
        }
        binding.callToAction.setTextColor(textColor)

        // Assets missing from the ad are made invisible.
        binding.body.visibility = visibilityFor(nativeAd.body)
        binding.callToAction.visibility = visibilityFor(nativeAd.callToAction)
        binding.headline.visibility = visibilityFor(nativeAd.headline)
        binding.ratingBar.visibility = visibilityFor(nativeAd.starRating)

        adView.registerNativeAd(nativeAd, binding.mediaView)
    }

    private fun visibilityFor(value: Any?): Int {
        return if (value == null) INVISIBLE else VISIBLE
    }

    /**
     * Hiding also uses up the one-shot forced reload, just as showing an ad does.
     */
    private fun hideAndReset() {
        setVisibility(GONE)
        applyPendingRefresh()
    }

    private fun init(attrs: AttributeSet?) {
        if (!AdsUtils.canLoadAds(getContext())) {
            setVisibility(GONE)
            return
        }

        inflate(getContext(), R.layout.view_my_native, this)
        container = findViewById(R.id.ad_container)
        if (attrs != null && getContext() != null) {
            try {
                val a = getContext().obtainStyledAttributes(attrs, R.styleable.MyNativeView)
                background = a.getDrawable(R.styleable.MyNativeView_buttonBackground)
                textColor = a.getColor(
                    R.styleable.MyNativeView_buttonTextColor,
                    Color.WHITE
                )
                tintColor = a.getColor(
                    R.styleable.MyNativeView_ratingTintColor,0
                )
                refreshOnAttach =
                    a.getBoolean(
                        R.styleable.MyNativeView_refreshOnAttach,
                        false
                    )
                a.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        start()
    }

    private fun start() {
        val context = getContext()
        // A non-forced reload. A forced one happens only through applyPendingRefresh.
        adManager.reloadAds(context, false)

        // With a cached ad, show it now. With a load in flight, wait for the listener, bounded by
        // the delayed hide. With neither, hide at once.
        if (adManager.hasAd()) {
            showCachedAd()
        } else if (adManager.isRefreshPending()) {
            adManager.addListener(listener)
            postDelayed(delayedHide, AdsUtils.mediumTimeout)
        } else {
            hideAndReset()
        }
    }

    private fun refresh() {
        if (AdsConstant.isTestMode || container == null) return

        // With no ad yet, take one if the manager has it and stop waiting on the listener.
        // Otherwise keep waiting.
        if (currentAd == null) {
            val ad = adManager.obtainAd(context) ?: return
            adManager.removeListener(listener)
            render(ad)
            setVisibility(VISIBLE)
            return
        }

        // A hidden view is not rotated.
        if (visibility != VISIBLE) return

        // Rotation is rate-limited. An ad shown at 10 000 ms and refreshed at 12 500 ms gives
        // elapsed 2 500, which is skipped if shortTimeout is larger.
        val elapsed = SystemClock.elapsedRealtime() - lastShownAt
        if (elapsed < AdsUtils.shortTimeout) {
            // Skipped: the ad on screen is still too recent.
        } else {
            val ad = adManager.obtainAd(context) ?: return
            render(ad)
        }
    }

    private fun render(ad: NativeAd) {
        val container = container ?: return

        // Cancel the pending hide now that an ad has arrived.
        removeCallbacks(delayedHide)

        container.removeAllViews()
        bindAd(ad)

        val previous = currentAd
        currentAd = ad
        lastShownAt = SystemClock.elapsedRealtime()
        // Destroy the replaced ad after the new one is rendered.
        previous?.destroy()
    }

    private fun showCachedAd() {
        if (container == null) return

        val ad = adManager.obtainAd(context)
        if (ad == null) {
            hideAndReset()
            return
        }

        render(ad)
        setVisibility(VISIBLE)
        applyPendingRefresh()
    }

    /** Forces one ad reload if the view was configured to do so. */
    private fun applyPendingRefresh() {
        // Cleared before reloading so the forced reload happens at most once per instance.
        if (refreshOnAttach) {
            refreshOnAttach = false
            adManager.reloadAds(context, true)
        }
    }

    /**
     * Tears down the current ad view and starts over so the view can surface a
     * fresh ad. In test mode the view is hidden instead.
     */
    fun reload() {
        if (AdsConstant.isTestMode) {
            setVisibility(GONE)
            return
        }

        // Clearing currentAd makes refresh() and hideIfEmpty() treat the view as empty until
        // start() supplies a new ad.
        container?.removeAllViews()
        currentAd?.destroy()
        currentAd = null
        setVisibility(VISIBLE)

        start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        resumeObserver.attach()

        // Restore the ad released in onDetachedFromWindow.
        if (pendingRestore) {
            pendingRestore = false
            // reload() calls start() again, which re-registers the listener and the delayed hide
            // dropped on detach.
            reload()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        resumeObserver.detach()

        // Stops the timeout and manager callbacks so neither reaches the view while it is
        // detached.
        removeCallbacks(delayedHide)
        adManager.removeListener(listener)

        // Release the shown ad while detached; it is restored on the next attach.
        if (currentAd != null) {
            container?.removeAllViews()
            currentAd?.destroy()
            currentAd = null
            pendingRestore = true
        }
    }

    private fun hideIfEmpty() {
        // A late ad may already have been rendered, so only a still-empty view is hidden.
        if (currentAd == null) {
            adManager.removeListener(listener)
            hideAndReset()
        }
    }

    /**
     * Property initializers, this one included, run before the constructor bodies call init, so
     * start() already sees listener set.
     */
    private val listener = object : NativeAdManager.OnAdLoadedListener {
        override fun onAdLoaded() {
            // One-shot: it removes itself first, so afterwards only a resume refresh brings new
            // ads to this view.
            adManager.removeListener(this)

            if (adManager.hasAd()) {
                showCachedAd()
            } else {
                hideAndReset()
            }
        }
    }
}
