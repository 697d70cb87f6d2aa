package com.lanbenix.adsmodule

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.res.use
import com.lanbenix.adsmodule.shimmer.ShimmerFrameLayout
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

class MySmallNativeView : FrameLayout {
    constructor(context: Context) : super(context) {
        initialize(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(attrs)
    }

    companion object {
        private val TAG: String = MySmallNativeView::class.java.simpleName

    }

    // Nguồn quảng cáo tách theo template — mỗi loại dùng manager riêng
    private val adSourceStandard: AdSource = AdSource(compact = false)
    private val adSourceCompact: AdSource = AdSource(compact = true)
    /**
     * Resolved on every access, so a callback that runs after the template changes uses the
     * current template's source.
     */
    private val adSource: AdSource get() = if (template.isCompact) adSourceCompact else adSourceStandard

    private var template: NativeConfigApplier.Template = NativeConfigApplier.defaultTemplate()

    // Nguồn ad cho một template: gom load, listener và ID của manager tương ứng
    private inner class AdSource(private val compact: Boolean) {
        private val standardLoader: SmallNativeAdManager = SmallNativeAdManager.getInstance()
        private val compactLoader: NativeAdManager = NativeAdManager.getInstance()

        // Listener được đăng ký trên manager đang phục vụ template này
        private val standardListener: SmallNativeAdManager.AdLoadedListener =
            object : SmallNativeAdManager.AdLoadedListener {
                override fun onAdLoaded() {
                    refreshListener.onAdLoaded()
                }
            }
        private val compactListener: NativeAdManager.OnAdLoadedListener =
            object : NativeAdManager.OnAdLoadedListener {
                override fun onAdLoaded() {
                    refreshListener.onAdLoaded()
                }
            }

        fun adUnitId(): String =
            AdsConstant.getNativeId(
                context,
                if (compact) AdsConstant.NativeId.NATIVE_ADMOB else AdsConstant.NativeId.SMALL_NATIVE_ADMOB,
            )

        fun isReady(): Boolean = if (compact) compactLoader.hasAd() else standardLoader.hasAd()

        fun isPending(): Boolean =
            if (compact) compactLoader.isRefreshPending()
            else standardLoader.isAdPending()

        fun addListener() {
            if (compact) compactLoader.addListener(compactListener) else standardLoader.addListener(standardListener)
        }

        fun removeListener() {
            if (compact) compactLoader.removeListener(compactListener) else standardLoader.removeListener(standardListener)
        }

        fun load(ctx: Context, forceRefresh: Boolean) {
            if (compact) compactLoader.reloadAds(ctx, forceRefresh) else standardLoader.reloadAds(ctx, forceRefresh)
        }

        // Lấy quảng cáo đã preload cho template này, hoặc null
        fun obtain(ctx: Context): NativeAd? {
            if (compact) return compactLoader.obtainAd(ctx)
            val ad = standardLoader.obtainAd(ctx)
            // The standard template has no MediaView, so a video ad is logged with its response
            // info. It is still returned and rendered.
            if (ad != null && ad.mediaContent.hasVideoContent) {
                val unit = AdsConstant.getNativeId(ctx, AdsConstant.NativeId.SMALL_NATIVE_ADMOB)
                Log.e(
                    TAG,
                    "Video ad from small_native ($unit) in template '${template.name}', which has no MediaView: ${ad.responseInfo.describe()}",
                )
            }
            return ad
        }
    }

    /**
     * Shared by both sources. It reads adSource when it fires, not when the listener was added.
     */
    private val refreshListener: SmallNativeAdManager.AdLoadedListener = object : SmallNativeAdManager.AdLoadedListener {
        override fun onAdLoaded() {
            // Gỡ listener ngay khi có kết quả để không bị rò
            val source = adSource
            // The listener is removed before showAd or hideAd so that one load result is handled
            // once.
            source.removeListener()
            if (source.isReady()) {
                showAd()
            } else {
                hideAd()
            }
        }
    }

    // Theo dõi attach/detach của view và gọi refreshAd() khi cần
    private val resumeObserver: ResumeRefreshObserver = ResumeRefreshObserver(this) { refreshAd() }

    private var container: FrameLayout? = null
    private var nativeAd: NativeAd? = null
    private var buttonBackground: Drawable? = null
    private var buttonTextColor: Int = 0
    private var starTint: Int = 0 // 0 nghĩa là giữ màu mặc định của widget
    private var deferLoad: Boolean = false

    // Thời điểm quảng cáo được trình diễn lần cuối — chỉ dùng để đo các lần gọi refresh sớm
    private var lastShownTime: Long = 0L

    // Pause-then-resume: bật lên khi views bị giải phóng, để onAttachedToWindow load lại
    // quảng cáo mới
    private var resumeOnAttach: Boolean = false

    // Ẩn view khi hết thời gian chờ mà chưa có quảng cáo. Cũng gỡ luôn listener đang chờ để
    // không bị rò
    private val fallbackRunnable: Runnable = Runnable {
        // This only acts if nothing was rendered before the timeout. Both listeners are removed
        // because the view does not record which one was added.
        if (nativeAd == null) {
            adSourceStandard.removeListener()
            adSourceCompact.removeListener()
            hideAd()
        }
    }

    private fun initialize(attrs: AttributeSet?) {
        // No layout is inflated here, so container stays null and every render path returns early.
        if (!AdsUtils.canLoadAds(context))
        {
            visibility = View.GONE
            return
        }
        // Chọn template từ chiều cao khai báo trong XML trước khi inflate
        val declaredHeight = readDeclaredHeight(attrs)
        template = NativeConfigApplier.resolve(
            declaredHeight,
            resources.displayMetrics.density
        )
        // Inflate khung chứa của template trước khi đọc style attr và load quảng cáo
        View.inflate(context, template.containerLayoutRes(), this)
        container = findViewById(R.id.small_native_ad_container)

        if (attrs != null && context != null) {
            try {
                val ta = context.obtainStyledAttributes(attrs, R.styleable.MySmallNativeView)
                buttonBackground = ta.getDrawable(R.styleable.MySmallNativeView_tv_native_cta_background)
                buttonTextColor = ta.getColor(R.styleable.MySmallNativeView_tv_native_cta_text_color, Color.WHITE)
                starTint = ta.getColor(R.styleable.MySmallNativeView_tv_native_star_tint, 0)
                // This is read before loadAd() so that flushDeferredLoad() sees the flag on the
                // first show or hide.
                deferLoad = ta.getBoolean(R.styleable.MySmallNativeView_defer_load, false)
                ta.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        loadAd()
    }

    // Đọc chiều cao khai báo trong XML của view; WRAP_CONTENT nếu không có hoặc không đọc được
    private fun readDeclaredHeight(attrs: AttributeSet?): Int {
        // getLayoutDimension returns the MATCH_PARENT or WRAP_CONTENT constant, or a pixel size,
        // which resolve() maps to a template.
        if (attrs == null) return ViewGroup.LayoutParams.WRAP_CONTENT
        return try {
            context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.layout_height)).use { ta ->
                ta.getLayoutDimension(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        } catch (e: Exception) {
            Log.w(TAG, "Cannot read declared height, using the regular variant", e)
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    // Chỉ có store, không có advertiser
    private fun isStoreOnly(ad: NativeAd): Boolean {
        val store = ad.store
        val advertiser = ad.advertiser
        // For example, store "Google Play" with a null advertiser gives true. Both set gives
        // false.
        return !store.isNullOrEmpty() && advertiser.isNullOrEmpty()
    }

    private fun loadAd() {
        val source = adSource
        source.load(context, forceRefresh = false)
        // Three outcomes. If an ad is ready it is shown now. If a load is pending, the view waits
        // for the listener and the fallback hides it after the medium timeout. Otherwise it is
        // hidden at once.
        when {
            source.isReady() -> showAd()
            source.isPending() -> {
                source.addListener()
                postDelayed(fallbackRunnable, AdsUtils.mediumTimeout)
            }
            else -> hideAd()
        }
    }

    private fun refreshAd() {
        if (AdsConstant.isTestMode) return

        if (container == null) return

        // Chưa có quảng cáo đang hiển thị: lấy quảng cáo mới và hiện view
        if (nativeAd == null) {
            val ad = adSource.obtain(context) ?: return
            adSourceStandard.removeListener()
            adSourceCompact.removeListener()
            renderAd(ad)
            visibility = View.VISIBLE
            return
        }

        // Only a visible ad is swapped. A hidden view keeps its current ad.
        if (visibility != View.VISIBLE) return

        // Bỏ qua refresh nếu quảng cáo hiện tại vừa mới được hiển thị
        val elapsed = android.os.SystemClock.elapsedRealtime() - lastShownTime
        val minInterval = AdsUtils.shortTimeout
        if (elapsed < minInterval) {
            return
        }

        // If no new ad is ready, the current ad stays on screen.
        val ad = adSource.obtain(context) ?: return
        renderAd(ad)
    }

    // Thay quảng cáo đang hiển thị bằng [ad] và giải phóng quảng cáo bị thay thế
    private fun renderAd(ad: NativeAd) {
        val frame = container ?: return
        // This stops the pending fallback from hiding the view after the ad is rendered.
        removeCallbacks(fallbackRunnable)
        frame.removeAllViews()
        populateNativeAdView(ad)
        // The swap happens only after the new ad is bound, so the container never holds views of a
        // destroyed ad.
        val old = nativeAd
        nativeAd = ad
        lastShownTime = android.os.SystemClock.elapsedRealtime()
        // Hủy quảng cáo cũ sau khi quảng cáo mới đã được bind
        old?.destroy()
    }

    private fun populateNativeAdView(nativeAd: NativeAd) {
        // Inflate layout quảng cáo của template hiện tại
        val adView = LayoutInflater.from(context).inflate(template.layoutRes(), container, false) as NativeAdView

        container?.removeAllViews()
        container?.addView(adView)

        val adHeadline = adView.findViewById<TextView>(R.id.ad_headline)
        val adStore = adView.findViewById<TextView>(R.id.ad_store)
        val adBody = adView.findViewById<TextView>(R.id.ad_body)
        val adStars = adView.findViewById<AppCompatRatingBar>(R.id.ad_stars)
        val adCallToAction = adView.findViewById<AppCompatButton>(R.id.ad_call_to_action)
        val adImage = adView.findViewById<ImageView>(R.id.ad_image)
        val med = adView.findViewById<MediaView>(R.id.media_view)

        adStars?.isEnabled = false

        adView.callToActionView = adCallToAction
        adView.headlineView = adHeadline
        adView.iconView = adImage

        adHeadline?.setText(nativeAd.headline)
        adCallToAction?.setText(nativeAd.callToAction)
        adImage?.setImageDrawable(nativeAd.icon?.drawable)

        // This stays "" when there is no body, store or advertiser, so the store line shows empty
        // text.
        var storeOrAdvertiser: CharSequence? = ""
        if (adBody != null) {
            adView.bodyView = adBody
            adBody.text = nativeAd.body
        }
        // When a body exists, the store line shows it too; bodyView moves to adStore only when
        // the template has no adBody.
        if (adStore != null) {
            val bodyText = nativeAd.body
            if (bodyText.isNullOrEmpty()) {
                // Không có body: hiển thị store hoặc advertiser thay vì để dòng trống
                if (isStoreOnly(nativeAd)) {
                    adView.storeView = adStore
                    storeOrAdvertiser = nativeAd.store
                } else if (!nativeAd.advertiser.isNullOrEmpty()) {
                    adView.advertiserView = adStore
                    storeOrAdvertiser = nativeAd.advertiser
                }
            } else {
                adView.bodyView = adBody ?: adStore
                storeOrAdvertiser = nativeAd.body
            }
        }

        // starRating có thể null; khi đó coi như 0
        val stars = nativeAd.starRating?.toFloat() ?: 0f
        // A positive rating replaces the store line with stars. A null or zero rating shows the
        // text line instead.
        if (stars > 0f && adStars != null) {
            adStore?.visibility = View.GONE
            adStars.visibility = View.VISIBLE
            adStars.rating = stars
            adView.starRatingView = adStars
            // 0 means keep the widget's default tint, so a fully transparent tint cannot be
            // requested.
            if (starTint != 0) {
                adStars.progressTintList = ColorStateList.valueOf(starTint)
                adStars.secondaryProgressTintList = ColorStateList.valueOf(starTint)
            }
        } else {
            adStore?.text = storeOrAdvertiser
            adStore?.visibility = View.VISIBLE
            adStars?.visibility = View.GONE
        }

        buttonBackground?.let { adCallToAction?.background = it }

        if (adCallToAction != null) {
            adCallToAction.setTextColor(buttonTextColor)
        }
        if (adCallToAction != null) {
            // INVISIBLE rather than GONE keeps the slot's space in the layout.
            adCallToAction.visibility = if (nativeAd.callToAction == null) View.INVISIBLE else View.VISIBLE
        }
        if (adHeadline != null) {
            adHeadline.visibility = if (nativeAd.headline == null) View.INVISIBLE else View.VISIBLE
        }
        if (adImage != null) {
            adImage.visibility = if (nativeAd.icon == null) View.INVISIBLE else View.VISIBLE
        }

        // Registration comes after all asset views are assigned. med is null in templates without
        // a MediaView.
        adView.registerNativeAd(nativeAd, med);
        var shimmer = adView.findViewById<ShimmerFrameLayout>(R.id.shimmer)
        if (shimmer != null) {
            if (template.hasShimmer()) {
                shimmer.startShimmer();
            } else {
                shimmer.hideShimmer();
            }
        }
    }

    private fun showAd() {
        val frame = container ?: return
        val ad = adSource.obtain(context)

        if (ad == null) {
            hideAd()
            return
        }

        renderAd(ad)
        visibility = View.VISIBLE
        // The deferred load is flushed only after an ad is actually shown, not when showAd returns
        // early.
        flushDeferredLoad()
    }

    private fun hideAd() {
        visibility = View.GONE
        flushDeferredLoad()
    }

    // Chỉ một lần: khi defer_load được bật, sau lần hiện/ẩn đầu tiên mới yêu cầu load quảng cáo kế tiếp
    private fun flushDeferredLoad() {
        if (deferLoad) {
            deferLoad = false
            adSource.load(context, forceRefresh = true)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resumeObserver.attach()
        // Pause-then-resume: load lại khi lần detach trước đã giải phóng quảng cáo
        if (resumeOnAttach) {
            resumeOnAttach = false
            reload()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resumeObserver.detach()
        // The timer and listeners are cancelled so no load result reaches a detached view.
        removeCallbacks(fallbackRunnable)
        adSourceStandard.removeListener()
        adSourceCompact.removeListener()
        // Giải phóng quảng cáo khi detach; onAttachedToWindow sẽ load lại
        if (nativeAd != null) {
            container?.removeAllViews()
            nativeAd?.destroy();
            nativeAd = null
            // This is set only when an ad was destroyed. A view detached while empty does not
            // reload on attach.
            resumeOnAttach = true
        }
    }

    // Hủy quảng cáo hiện tại và load lại
    fun reload() {
        // In test mode the view is hidden and no load is started.
        if (AdsConstant.isTestMode) {
            visibility = View.GONE;
            return
        }
        container?.removeAllViews()
        nativeAd?.destroy();
        nativeAd = null
        // The view is made visible before loadAd(), which may hide it again if no ad is ready or
        // pending.
        visibility = View.VISIBLE
        loadAd()
    }
}
