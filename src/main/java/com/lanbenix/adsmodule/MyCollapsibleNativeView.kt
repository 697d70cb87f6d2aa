/*
 * Shows a native ad from the shared NativeAdManager as a compact bar docked to the top or bottom
 * of this view and, in portrait, lays an expanded copy of the same ad over the Activity content,
 * lined up with that bar. Construction reads XML attributes, builds panelContainer and requests an
 * ad; loader callbacks are posted to the main thread into onAdUpdated, which installs a fresh
 * collapsed view whenever the manager's ad differs from currentAd. The expanded view lives in
 * overlayLayout, a full-size FrameLayout added to android.R.id.content, and a layout-change
 * listener on panelContainer keeps its margins matched to the bar through updateOverlayLayout. The
 * fields state, animating and detached gate expand, collapse and animation end callbacks, and
 * while attached a self-rescheduling runnable asks the manager to reload every 30 seconds. The
 * background image is a 64×64 thumbnail box-blurred in Kotlin, with an extra RenderEffect blur on
 * Android 12 and later.
 */
package com.lanbenix.adsmodule

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

/**
 * The view stays GONE until a collapsed ad view is installed and returns to GONE in hidePanel; the
 * collapsed bar remains in panelContainer while the expanded overlay is shown.
 */
class MyCollapsibleNativeView : FrameLayout {

    companion object {
        private val LOG_TAG = MyCollapsibleNativeView::class.java.simpleName

        // Animation tuning
        private const val ANIMATION_DURATION = 280L
        /**
         * Slide distance as a fraction of the animated view's height: a 400px expanded view starts
         * or ends 100px away from its resting place.
         */
        private const val SLIDE_FRACTION = 0.25f

        // xml panel positions
        private const val POSITION_BOTTOM = 0
        /**
         * Every placement check compares against POSITION_TOP, so any attribute value other than 1
         * behaves as bottom.
         */
        private const val POSITION_TOP = 1

        // Background blur tuning
        private const val BLUR_BITMAP_SIZE = 64
        /**
         * Used only by the RenderEffect blur on Android 12 and later, for both axes.
         */
        private const val BLUR_RADIUS_PX = 25f
        /**
         * A radius of 6 gives a 13-pixel averaging window in boxBlurPass.
         */
        private const val BLUR_KERNEL_RADIUS = 6
        /**
         * Each iteration runs one horizontal and one vertical pass; repeating box blurs approaches
         * a Gaussian look.
         */
        private const val BLUR_ITERATIONS = 3

        // Ad refresh interval
        private const val REFRESH_INTERVAL_MS = 30_000L
    }

    /**
     * State machine:  EXPANDED <-> COLLAPSED
     *
     * EXPANDED = full panel visible
     * COLLAPSED = compact bar visible
     */
    private enum class PanelState { HIDDEN, EXPANDED, COLLAPSED }

    // xml attributes
    private var panelPosition = POSITION_BOTTOM
    /**
     * Controls only the visibility of btn_expand in the collapsed layout.
     */
    private var showToggle = false
    private var autoRefresh = true
    /**
     * Never set on a button directly; populateAdView gives each button its own copy from the
     * constant state.
     */
    private var buttonBackground: Drawable? = null
    private var ctaTextColor = Color.WHITE
    /**
     * Zero means keep the RatingBar's own tint; populateAdView applies this colour only when it is
     * non-zero.
     */
    private var ratingTintColor = 0
    /**
     * Used for panel backgrounds, as the blur fallback colour, and as the base the sampled
     * thumbnail colour is blended onto.
     */
    private var backgroundColor = Color.WHITE
    private var cornerRadius = 0f

    // Sub views
    private lateinit var panelContainer: FrameLayout

    // Ad state
    private var adView: NativeAdView? = null
    /**
     * The ad this view took from the manager; it is destroyed when replaced in showCollapsedPanel
     * or dropped in hidePanel.
     */
    private var currentAd: NativeAd? = null
    /**
     * HIDDEN until an ad is shown; expand() runs only from COLLAPSED and collapse() only from
     * EXPANDED.
     */
    private var state = PanelState.HIDDEN

    // Device orientation this view last reacted to; drives the auto collapse/expand in onConfigurationChanged
    private var orientation = Configuration.ORIENTATION_PORTRAIT

    // Animation state
    private var animating = false
    /**
     * Set before the animator is cancelled on detach, so the end callback that cancel() triggers
     * skips its onEnd action.
     */
    private var detached = false
    /**
     * At most one animation runs at a time; every new animation or panel swap cancels the previous
     * one first.
     */
    private var animator: ValueAnimator? = null

    // The current overlay's top level FrameLayout
    private var overlayLayout: FrameLayout? = null

    // True once initViews() has built the view tree
    private var configured = false

    /**
     * Registered only while an overlay exists: expandOverlay adds it, and removeOverlayView and
     * onDetachedFromWindow remove it.
     */
    private val layoutListener =
        View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateOverlayLayout() }


    /**
     * Main-thread handler used both for loader callbacks and for the refresh cycle, so all panel
     * changes run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val adLoader = NativeAdManager.getInstance()

    /**
     * The callback does no work itself; posting defers onAdUpdated to a later main-thread turn.
     */
    private val adLoadListener = object : NativeAdManager.OnAdLoadedListener {
        override fun onAdLoaded() {
            handler.post { onAdUpdated() }
        }
    }

    /**
     * Removed in onDetachedFromWindow; the runnable posts itself again after every run, so that is
     * the only place the cycle stops.
     */
    private val refreshRunnable = AdRefreshRunnable(context, this)

    // ══════════════════════════════════════════════════════════════════
    //  CONSTRUCTION
    // ══════════════════════════════════════════════════════════════════

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        // Seeds the stored orientation so the first configuration change compares against the real
        // starting value.
        orientation = context.resources.configuration.orientation
        initViews(attrs)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
        // Listener and refresh are re-armed here because onDetachedFromWindow removes both;
        // nothing happens when loading ads is not allowed.
        if (configured && AdsUtils.canLoadAds(context)) {
            adLoader.addListener(adLoadListener)
            // Picks up an ad the manager obtained while this view was detached and had no ad yet.
            if (currentAd == null && adLoader.hasAd()) showCollapsedPanel()
            if (autoRefresh) {
                // Removing first keeps a repeated attach from starting a second refresh chain.
                handler.removeCallbacks(refreshRunnable)
                handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Must come before animator?.cancel() below, whose synchronous onAnimationEnd checks this
        // flag.
        detached = true
        super.onDetachedFromWindow()
        adLoader.removeListener(adLoadListener)
        handler.removeCallbacks(refreshRunnable)
        animator?.cancel()
        animating = false
        // The overlay is dropped below but the collapsed bar is still in panelContainer, so
        // COLLAPSED lets expand() work again after reattach.
        if (state == PanelState.EXPANDED) state = PanelState.COLLAPSED
        // Remove the layout-change listener so it doesn't leak after detach
        panelContainer.removeOnLayoutChangeListener(layoutListener)
        // Don't remove overlay synchronously
        val dying = overlayLayout
        // Cleared at once so updateOverlayLayout and removeOverlayView ignore the overlay while
        // its removal waits in the handler queue.
        overlayLayout = null
        dying?.let { v -> handler.post { (v.parent as? ViewGroup)?.removeView(v) } }
    }

    /**
     * Only a real orientation change acts; other configuration changes return at the comparison
     * below.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newOrientation = newConfig.orientation
        if (newOrientation == orientation) return
        orientation = newOrientation
        // collapse() and expand() also return early on the wrong state or a running animation, so
        // a rotation mid-animation changes nothing.
        if (!configured || currentAd == null) return
        // Landscape collapses to the compact bar; portrait expands back out
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) collapse() else expand()
    }


    /**
     * Called once from the constructor; configured is set before the ad check so attach and reload
     * work even when ads cannot load yet.
     */
    private fun initViews(attrs: AttributeSet?) {
        readAttributes(attrs)

        // The bar sits at the top or bottom of this view according to panelPosition and keeps its
        // own wrapped height.
        panelContainer = FrameLayout(context).also {
            addView(
                it, LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    if (panelPosition == POSITION_TOP) Gravity.TOP else Gravity.BOTTOM
                )
            )
        }

        configured = true
        // Hidden until showCollapsedPanel makes it visible.
        visibility = GONE

        if (!AdsUtils.canLoadAds(context)) return

        requestAd()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Resource defaults are read first so the two attributes below can fall back to them.
        cornerRadius = resources.getDimension(R.dimen.panel_corner_radius)
        backgroundColor = ContextCompat.getColor(context, R.color.panel_background)
        if (attrs == null) return
        // If reading throws, fields already read keep their new values and the rest keep their
        // defaults.
        try {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.MyCollapsibleNativeView)
            panelPosition = ta.getInt(R.styleable.MyCollapsibleNativeView_panelPosition, 0)
            showToggle = ta.getBoolean(R.styleable.MyCollapsibleNativeView_showToggle, false)
            autoRefresh = ta.getBoolean(R.styleable.MyCollapsibleNativeView_autoRefresh, true)
            buttonBackground = ta.getDrawable(R.styleable.MyCollapsibleNativeView_buttonBackground)
            ctaTextColor = ta.getColor(R.styleable.MyCollapsibleNativeView_ctaTextColor, Color.WHITE)
            ratingTintColor = ta.getColor(R.styleable.MyCollapsibleNativeView_ratingTintColor, 0)
            backgroundColor = ta.getColor(R.styleable.MyCollapsibleNativeView_panelBackgroundColor, backgroundColor)
            cornerRadius = ta.getDimension(R.styleable.MyCollapsibleNativeView_cornerRadius, cornerRadius)
            ta.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes false to reloadAds, whereas the refresh runnable passes true.
     */
    private fun requestAd() {
        adLoader.reloadAds(context, false)
        adLoader.addListener(adLoadListener)
        // A cached ad is shown at once; with none and no refresh pending the panel is hidden,
        // otherwise the current panel stays until the listener fires.
        if (adLoader.hasAd()) showCollapsedPanel()
        else if (!adLoader.isRefreshPending()) hidePanel()
    }

    /**
     * Reads the live configuration rather than the stored orientation field.
     */
    private fun isLandscape(): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    // ══════════════════════════════════════════════════════════════════
    //  SHARED AD HANDLING
    // ══════════════════════════════════════════════════════════════════

    private fun onAdUpdated() {
        if (!configured) return
        val incoming = adLoader.ad
        if (incoming != null && incoming != currentAd) {
            showCollapsedPanel()
        } else if (incoming == null && currentAd == null) {
            hidePanel()
        }
    }

    /**
     * Order matters: the animator is cancelled and the overlay removed before the views are
     * cleared, and the ad is destroyed only after no view shows it.
     */
    private fun hidePanel() {
        animator?.cancel()
        animating = false
        removeOverlayView()
        panelContainer.removeAllViews()
        adView = null
        currentAd?.destroy()
        currentAd = null
        state = PanelState.HIDDEN
        visibility = GONE
    }

    /**
     * Inflates [layoutId] and populates it with the ad.
     * Returns null if inflation or view binding fails.
     */
    private fun inflateAdView(layoutId: Int, ad: NativeAd): NativeAdView? = try {
        val view = LayoutInflater.from(context)
            .inflate(layoutId, panelContainer, false) as NativeAdView
        populateAdView(ad, view)
        // The collapsed layout gets the bordered background and no divider; the expanded layout
        // gets the reverse.
        bindControls(view, layoutId == R.layout.layout_native_collapsed)
        view
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * Asset views are assigned and filled first; registerNativeAd is called last, after all assets
     * are bound.
     */
    private fun populateAdView(ad: NativeAd, view: NativeAdView) {
        // Monitor the Media View child changes
        val mediaView = view.findViewById<MediaView>(R.id.ad_media)
        mediaView?.attachMediaListener()
        bindBackgroundImage(ad, view)

        view.headlineView = view.findViewById(R.id.ad_headline)
        view.bodyView = view.findViewById(R.id.ad_body)
        view.callToActionView = view.findViewById(R.id.ad_call_to_action)
        view.iconView = view.findViewById(R.id.ad_app_icon)
        view.starRatingView = view.findViewById(R.id.ad_stars)
        view.advertiserView = view.findViewById(R.id.ad_advertiser)

        (view.headlineView as? TextView)?.text = ad.headline

        (view.bodyView as? TextView)?.let { tv ->
            if (ad.body == null) tv.visibility = GONE
            else {
                tv.visibility = VISIBLE
                tv.text = ad.body
            }
        }

        (view.callToActionView as? AppCompatButton)?.let { btn ->
            if (ad.callToAction == null) {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                btn.visibility = INVISIBLE
            } else {
                btn.visibility = VISIBLE
                btn.text = ad.callToAction
                // Without a constant state no background is applied, leaving the layout's own
                // background.
                buttonBackground?.let { bg ->
                    bg.constantState?.newDrawable()?.let { btn.background = it.mutate() }
                }
                btn.setTextColor(ctaTextColor)
            }
        }

        (view.iconView as? ImageView)?.let { iv ->
            val drawable = ad.icon?.drawable
            if (drawable == null) {
                iv.visibility = GONE
            } else {
                iv.setImageDrawable(drawable)
                iv.visibility = VISIBLE
            }
        }

        (view.starRatingView as? RatingBar)?.let { rb ->
            val rating = ad.starRating
            if (rating == null) {
                rb.visibility = GONE
            } else {
                rb.rating = rating.toFloat()
                // Both tint lists use the same colour so filled and partial stars match.
                if (ratingTintColor != 0) {
                    rb.progressTintList = ColorStateList.valueOf(ratingTintColor)
                    rb.secondaryProgressTintList =
                        ColorStateList.valueOf(ratingTintColor)
                }
                rb.visibility = VISIBLE
            }
        }

        (view.advertiserView as? TextView)?.let { tv ->
            if (ad.advertiser == null) {
                tv.visibility = GONE
            } else {
                tv.text = ad.advertiser
                tv.visibility = VISIBLE
            }
        }

        view.registerNativeAd(ad, mediaView)
    }

    /**
     * Fills the background image with a blurred thumbnail of the ad's main image,
     * or with the panel background color when there is none.
     */
    private fun bindBackgroundImage(ad: NativeAd, view: NativeAdView) {
        val bgImage = view.findViewById<ImageView>(R.id.background_image) ?: return
        try {
            // Both a missing media content and a missing main image fall back to the plain panel
            // colour.
            val mainImageDrawable = ad.mediaContent?.mainImage
            if (mainImageDrawable == null) {
                bgImage.setImageDrawable(null)
                bgImage.setBackgroundColor(backgroundColor)
                return
            }

            // Show a pre-blurred bitmap.
            bgImage.setImageBitmap(createThumbnail(mainImageDrawable))

            // Android 12+: additionally blur the ImageView with a RenderEffect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Applied on top of the already blurred thumbnail, so these devices get a softer
                // image.
                bgImage.setRenderEffect(
                    RenderEffect.createBlurEffect(
                        BLUR_RADIUS_PX, BLUR_RADIUS_PX, Shader.TileMode.CLAMP
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure in thumbnail creation or blur leaves the plain panel colour.
            bgImage.setBackgroundColor(backgroundColor)
        }
    }

    private fun bindControls(view: NativeAdView, isCollapsed: Boolean) {
        view.findViewById<View>(R.id.panel_content)?.let { container ->
            container.background = createPanelBackground(isCollapsed)
            container.foreground = if (isCollapsed) null else createDividerDrawable()
        }

        view.findViewById<ImageView>(R.id.btn_collapse)?.let { btn ->
            btn.rotation = if (panelPosition == POSITION_TOP) 180f else 0f
            btn.setOnClickListener { collapse() }
        }

        view.findViewById<ImageView>(R.id.btn_expand)?.let { btn ->
            btn.visibility = if (showToggle) VISIBLE else GONE
            btn.rotation = if (panelPosition == POSITION_TOP) 180f else 0f
            btn.setOnClickListener { expand() }
        }
    }

    // ══════════════════════════════════════════════════════════════════
    //  COLLAPSED STATE
    // ══════════════════════════════════════════════════════════════════

    private fun showCollapsedPanel() {
        // Test mode never shows an ad and clears anything already shown.
        if (AdsConstant.isTestMode) {
            hidePanel(); return
        }

        // Taken over from the manager, so its refresh cannot destroy the ad on screen.
        val ad = adLoader.obtainAd(context) ?: return
        // Animating only when an ad was already on screen: a 30-second refresh slides the new
        // expanded view in, the first appearance does not.
        val shouldAnimate = currentAd != null   // animate only on refresh, not first appearance

        // Inflated before anything is torn down, so a failed inflation leaves the old panel
        // untouched.
        val view = inflateAdView(R.layout.layout_native_collapsed, ad) ?: return

        animator?.cancel(); animating = false
        removeOverlayView()
        panelContainer.removeAllViews()
        panelContainer.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        adView = view
        // The old ad is destroyed only after its views have left the screen.
        currentAd?.destroy()
        currentAd = ad
        visibility = VISIBLE
        state = PanelState.COLLAPSED

        // Auto-expand over the content once the compact panel is laid out
        if (!isLandscape()) {
            // Posted so it runs after this view is laid out; the checks are repeated because the
            // ad, state or orientation may have changed in between.
            post {
                if (currentAd == ad && state == PanelState.COLLAPSED && !isLandscape()) {
                    expandOverlay(ad, shouldAnimate)
                }
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════
    //  EXPANDED STATE
    // ══════════════════════════════════════════════════════════════════

    private fun expand() {
        // Blocked while an animation runs so a double tap cannot stack overlays.
        if (state != PanelState.COLLAPSED || animating) return
        val ad = currentAd ?: return
        expandOverlay(ad, animate = true)
    }

    private fun collapse() {
        if (state != PanelState.EXPANDED || animating) return
        val ad = currentAd ?: return
        val overlay = overlayLayout
        val expandedView = overlay?.getChildAt(0)

        // Set before the slide-out so the landscape check and further taps see the new state at
        // once; animating blocks expand() until the overlay is gone.
        state = PanelState.COLLAPSED

        // With no expanded view there is nothing to animate, so the overlay is removed
        // immediately.
        if (expandedView == null) {
            removeOverlayView(); return
        }

        // 1. Swap the collapsed bar into the panel before removing the overlay.
        inflateAdView(R.layout.layout_native_collapsed, ad)?.let { collapsed ->
            panelContainer.removeAllViews()
            panelContainer.addView(
                collapsed,
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            )
            adView = collapsed
        }

        // 2. Slide the expanded view out and remove the overlay when done.
        animatePanel(expandedView, fadeIn = false) { removeOverlayView() }
    }

    /**
     * The existing bar remains in panelContainer; only an overlay is added, so collapsing can
     * simply remove it.
     */
    private fun expandOverlay(ad: NativeAd, animate: Boolean) {
        animator?.cancel(); animating = false
        removeOverlayView()   // safety: remove any existing overlay from a concurrent expand

        // Without an Activity in the context chain the panel stays collapsed and state is not
        // changed.
        val contentView = getActivityContentView()
        if (contentView == null) {
            Log.w(LOG_TAG, "no activity content view: cannot overlay the expanded panel")
            return
        }

        val expandedView = inflateAdView(R.layout.layout_native_expanded, ad) ?: return

        // The wrapper fills the content view; the expanded view's width and margins are set
        // afterwards by updateOverlayLayout.
        val wrapper = FrameLayout(context).apply {
            addView(
                expandedView,
                LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    if (panelPosition == POSITION_TOP) Gravity.TOP else Gravity.BOTTOM
                )
            )
        }

        // Add overlay on top of the Activity content view
        contentView.addView(wrapper, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        overlayLayout = wrapper

        // Keep the overlay in sync with panelContainer as surrounding views change
        panelContainer.addOnLayoutChangeListener(layoutListener)
        // Force an immediate reposition so the overlay lands in the right spot before animation
        updateOverlayLayout()

        // Set even when not animating, so collapse() can act immediately.
        state = PanelState.EXPANDED

        // No end action: the overlay stays after fading in.
        if (animate) animatePanel(expandedView, fadeIn = true, null)
    }

    /**
     * Public entry to request a new ad; errors from the manager are logged and the current panel
     * is kept.
     */
    fun reload() {
        if (AdsConstant.isTestMode) {
            hidePanel(); return
        }
        if (!configured) return

        try {
            requestAd()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fades and slides [view] in or out by a fraction of its height using a ValueAnimator
     */
    private fun animatePanel(view: View, fadeIn: Boolean, onEnd: (() -> Unit)?) {
        // cancel() fires the old animator's end callback first, which clears animating and may run
        // its onEnd; the next line then marks the new animation as running.
        animator?.cancel()
        animating = true
        val direction = if (panelPosition == POSITION_TOP) -1 else 1

        animator = ValueAnimator.ofFloat(
            if (fadeIn) 0f else 1f,
            if (fadeIn) 1f else 0f
        ).apply {
            duration = ANIMATION_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { anim ->
                applyAnimationFrame(view, direction, anim)
            }
            addListener(object : AnimatorListenerAdapter() {
                // Also runs when the animation is cancelled, so animating is always reset.
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                    if (detached) return
                    onEnd?.invoke()
                }
            })
            start()
        }
    }

    /**
     * For a bottom panel 400px high at fraction 0.5: alpha is 0.5 and translationY is 1 × 0.5 ×
     * 0.25 × 400 = 50px down.
     */
    private fun applyAnimationFrame(view: View, direction: Int, animator: ValueAnimator) {
        val fraction = animator.animatedValue as Float
        view.alpha = fraction
        // Before the first layout height is 0, so the measured height is used; if both are 0 the
        // view only fades.
        val viewHeight = view.height.takeIf { it > 0 } ?: view.measuredHeight
        view.translationY = direction * (1f - fraction) * SLIDE_FRACTION * viewHeight
    }

    /**
     * Walks the context chain to find the Activity's root content [ViewGroup].
     */
    private fun getActivityContentView(): ViewGroup? {
        var ctx: Context = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) return ctx.findViewById(android.R.id.content)
            ctx = ctx.baseContext
        }
        return null
    }

    /**
     * Removes [overlayLayout] from it parent ViewGroup and release reference.
     */
    private fun removeOverlayView() {
        panelContainer.removeOnLayoutChangeListener(layoutListener)
        overlayLayout?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlayLayout = null
    }

    /**
     * Repositions the [overlayLayout] to wrap [panelContainer] so the expanded
     * view always hugs the top/bottom of the panel boundary, does nothing when the
     * overlay is absent or the host content view has not been laid out yet (width/height still 0).
     */
    private fun updateOverlayLayout() {
        val overlay = overlayLayout ?: return
        val expandedView = overlay.getChildAt(0) ?: return
        val parentView = overlay.parent as? View ?: return
        // Guard against running before the host content view has been measured.
        if (panelContainer.width == 0 || parentView.height == 0) return

        // Both locations are in window coordinates.
        val pcLoc = IntArray(2)     // panelContainer top-left in window space
        val parentLoc = IntArray(2) // overlay parent top-left in window space
        parentView.getLocationInWindow(parentLoc)
        panelContainer.getLocationInWindow(pcLoc)

        // The cast holds because expandOverlay adds the expanded view to a FrameLayout with
        // FrameLayout parameters.
        val lp = expandedView.layoutParams as FrameLayout.LayoutParams
        val newWidth = panelContainer.width
        val newLeft = pcLoc[0] - parentLoc[0]
        var newTop = lp.topMargin
        var newBottom = lp.bottomMargin

        if (panelPosition == POSITION_TOP) {
            newTop = pcLoc[1] - parentLoc[1]
        } else {
            val pcBottom = (pcLoc[1] - parentLoc[1]) + panelContainer.height
            // Clamped at zero so a bar that extends past the parent's bottom does not produce a
            // negative margin.
            newBottom = (parentView.height - pcBottom).coerceAtLeast(0)
        }

        // Returns early when nothing moved, avoiding a new layout request for every layout pass.
        if (lp.width == newWidth && lp.leftMargin == newLeft &&
            lp.topMargin == newTop && lp.bottomMargin == newBottom
        ) return

        lp.width = newWidth
        lp.leftMargin = newLeft
        lp.topMargin = newTop
        lp.bottomMargin = newBottom
        expandedView.layoutParams = lp
    }

    /**
     * Draws the image to centre-crop a 64×64 bitmap: for a 1200×600 image the scale is 64/600,
     * giving 128×64 placed at left -32, top 0.
     */
    private fun createThumbnail(source: Drawable): Bitmap {
        // Mutate a private copy so we never touch the drawable the ImageView loaded.
        val drawable = (source.constantState?.newDrawable()?.mutate()) ?: source
        val oldBounds = drawable.copyBounds()

        val size = BLUR_BITMAP_SIZE
        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)

        // Dominant color for a solid, colored base (1×1 sample).
        canvas.drawColor(getDominantColor(drawable))

        // Scale to cover the bitmap, using the bitmap size when the intrinsic size is not positive.
        val dw = drawable.intrinsicWidth.takeIf { it > 0 } ?: size
        // Non-positive intrinsic sizes, as with colour drawables, are treated as 64, giving scale
        // 1 and a full fill.
        val dh = drawable.intrinsicHeight.takeIf { it > 0 } ?: size
        val scale = size.toFloat() / minOf(dw, dh)
        val sw = (dw * scale).toInt()
        val sh = (dh * scale).toInt()
        val left = (size - sw) / 2
        val top = (size - sh) / 2

        drawable.setBounds(left, top, left + sw, top + sh)
        drawable.draw(canvas)
        drawable.bounds = oldBounds // Restore bounds on the mutated copy

        // Box blur with a small kernel, three passes.
        blurBitmap(bmp, radius = BLUR_KERNEL_RADIUS, iterations = BLUR_ITERATIONS)
        return bmp
    }

    // Samples the dominant color
    private fun getDominantColor(drawable: Drawable): Int {
        val px = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val oldBounds = drawable.copyBounds()
        drawable.setBounds(0, 0, 1, 1)
        drawable.draw(Canvas(px))
        drawable.bounds = oldBounds
        val c = px.getPixel(0, 0)
        px.recycle()
        // Blend with background color
        return ColorUtils.compositeColors(c, backgroundColor)
    }

    /**
     * Each iteration blurs rows from pix into temp and then columns from temp back into pix, so
     * the final result is always in pix.
     */
    private fun blurBitmap(bitmap: Bitmap, radius: Int, iterations: Int) {
        val width = bitmap.width
        val height = bitmap.height
        val pix = IntArray(width * height)
        bitmap.getPixels(pix, 0, width, 0, 0, width, height)
        val temp = IntArray(pix.size)
        repeat(iterations) {
            boxBlurPass(pix, temp, width, height, radius, horizontal = true)
            boxBlurPass(temp, pix, width, height, radius, horizontal = false)
        }
        bitmap.setPixels(pix, 0, width, 0, 0, width, height)
    }

    /**
     * Running-sum box blur: each output is the average of 2 × radius + 1 neighbours along one
     * axis. With radius 6 the divisor is 13, and at position 0 the clamped window counts the edge
     * pixel 7 times. Alpha is dropped and every output pixel is opaque; integer division
     * truncates.
     */
    private fun boxBlurPass(
        src: IntArray, dst: IntArray, w: Int, h: Int, radius: Int, horizontal: Boolean
    ) {
        val outer = if (horizontal) h else w
        val inner = if (horizontal) w else h
        val divisor = 2 * radius + 1

        for (o in 0 until outer) {
            var r = 0; var g = 0; var b = 0
            // Fills the window for position 0; indices below 0 clamp to the first pixel.
            for (k in -radius..radius) {
                val p = src[pixelIndex(inner, horizontal, o, w, k)]
                r += (p shr 16) and 0xFF
                g += (p shr 8) and 0xFF
                b += p and 0xFF
            }
            for (i in 0 until inner) {
                dst[pixelIndex(inner, horizontal, o, w, i)] =
                    (0xFF shl 24) or
                            ((r / divisor) shl 16) or
                            ((g / divisor) shl 8) or
                            (b / divisor)
                // Slides the window by one: the pixel leaving at i - radius is subtracted and the
                // one entering at i + radius + 1 is added, with both clamped at the edges.
                val pOut = src[pixelIndex(inner, horizontal, o, w, i - radius)]
                val pIn = src[pixelIndex(inner, horizontal, o, w, i + radius + 1)]
                r += ((pIn shr 16) and 0xFF) - ((pOut shr 16) and 0xFF)
                g += ((pIn shr 8) and 0xFF) - ((pOut shr 8) and 0xFF)
                b += (pIn and 0xFF) - (pOut and 0xFF)

            }
        }
    }

    /**
     * Linear index of pixel ([i] along the blur axis, [o] along the other axis).
     * Positions are clamped so blur edges repeat the border pixel.
     */
    private fun pixelIndex(inner: Int, horizontal: Boolean, o: Int, w: Int, i: Int): Int =
        if (horizontal) o * w + i.coerceIn(0, inner - 1)
        else i.coerceIn(0, inner - 1) * w + o

    // Drawable builders
    /**
     * Panel background in [backgroundColor] with corners of [cornerRadius], with a 1px border when
     * [withBorder] is set.
     */
    private fun createPanelBackground(withBorder: Boolean): Drawable {
        val radius = cornerRadius
        if (!withBorder) {
            return GradientDrawable().apply { setColor(backgroundColor); setCornerRadius(radius) }
        }
        val borderColor = ContextCompat.getColor(context, R.color.panel_border)
        val strokePx = (1f * resources.displayMetrics.density + 0.25f).toInt()
        return GradientDrawable().apply {
            setColor(backgroundColor)
            setCornerRadius(radius)
            setStroke(strokePx, borderColor)
        }
    }

    /**
     * 1px foreground divider line
     */
    private fun createDividerDrawable(): Drawable {
        val borderColor = ContextCompat.getColor(context, R.color.panel_border)
        val heightPx = (1f * resources.displayMetrics.density + 0.25f).toInt()
        return LayerDrawable(arrayOf(GradientDrawable().apply { setColor(borderColor) })).apply {
            setLayerHeight(0, heightPx)
            setLayerGravity(0, if (panelPosition == POSITION_TOP) Gravity.BOTTOM else Gravity.TOP)
        }
    }

    // ── Inner classes ─────────────────────────────────────────────────────────

    private class AdRefreshRunnable(
        private val context: Context,
        private val panel: MyCollapsibleNativeView
    ) : Runnable {
        /**
         * Loading is skipped in test mode or when ads are not allowed, and exceptions are logged,
         * but the next run is always scheduled.
         */
        override fun run() {
            try {
                if (!AdsConstant.isTestMode && AdsUtils.canLoadAds(context)) {
                    panel.adLoader.reloadAds(context, true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            panel.handler.postDelayed(this, REFRESH_INTERVAL_MS)
        }
    }

    /**
     * Every child the MediaView receives is stretched to fill it and centred, and image children
     * are scaled to fit; this replaces any hierarchy listener set earlier.
     */
    private fun MediaView.attachMediaListener() {
        setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                (child as? ImageView)?.scaleType = ImageView.ScaleType.FIT_CENTER
                child.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER
                )
            }

            override fun onChildViewRemoved(parent: View, child: View) {}
        })
    }
}
