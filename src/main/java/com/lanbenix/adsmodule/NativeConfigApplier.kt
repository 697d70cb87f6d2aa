package com.lanbenix.adsmodule

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Native templates for [MySmallNativeView], and the ad tunables Remote Config may set: time
 * between full-screen ads, preload buffer sizes, load timeouts and the [AdContainerView] type.
 */
object NativeConfigApplier {

    private const val KEY_TIME_SHOW_FULL = "time_show_full_ms"
    private const val KEY_BUFFER_SIZE = "preload_buffer_size"
    private const val KEY_SHORT_TIMEOUT = "native_short_timeout_ms"
    private const val KEY_MEDIUM_TIMEOUT = "native_medium_timeout_ms"
    private const val KEY_LONG_TIMEOUT = "native_long_timeout_ms"
    private const val KEY_AD_TYPE = "ad_container_type"

    /** Declared heights below this many dp get the compact template. */
    private const val COMPACT_MAX_HEIGHT_DP = 90f

    /**
     * A compact template takes its ad from [NativeAdManager], the others from
     * [SmallNativeAdManager].
     */
    enum class Template(
        val isCompact: Boolean,
        private val layout: Int,
        private val shimmer: Boolean
    ) {
        STANDARD(false, R.layout.ads_small_native_standard, true),
        COMPACT(true, R.layout.ads_small_native_compact, false);

        fun containerLayoutRes(): Int = R.layout.ads_small_native_container

        fun layoutRes(): Int = layout

        fun hasShimmer(): Boolean = shimmer
    }

    fun defaultTemplate(): Template = Template.STANDARD

    /** WRAP_CONTENT and MATCH_PARENT (negative) give the default template. */
    fun resolve(declaredHeightPx: Int, density: Float): Template {
        if (declaredHeightPx <= 0) return defaultTemplate()
        return if (declaredHeightPx / density < COMPACT_MAX_HEIGHT_DP) Template.COMPACT else Template.STANDARD
    }

    /** The module's own values, in force until Remote Config applies. */
    fun applyConfig(context: Context, testMode: Boolean) {
        AdsUtils.shortTimeout = AdsUtils.DEFAULT_SHORT_TIMEOUT
        AdsUtils.mediumTimeout = AdsUtils.DEFAULT_MEDIUM_TIMEOUT
        AdsUtils.setLongTimeout(AdsUtils.DEFAULT_LONG_TIMEOUT)
        AdManager.setBufferSizes(0L, emptyMap())
    }

    /** Applies the remote values; a missing or non-positive value keeps the current one. */
    fun apply(context: Context, config: FirebaseRemoteConfig) {
        MarketUtils.setRemoteTimeShowFull(config.getLong(KEY_TIME_SHOW_FULL))
        AdManager.setBufferSizes(
            config.getLong(KEY_BUFFER_SIZE),
            AdManager.AdFormat.entries.associateWith { config.getLong("${KEY_BUFFER_SIZE}_${it.slug}") }
        )
        config.getLong(KEY_SHORT_TIMEOUT).takeIf { it > 0 }?.let { AdsUtils.shortTimeout = it }
        config.getLong(KEY_MEDIUM_TIMEOUT).takeIf { it > 0 }?.let { AdsUtils.mediumTimeout = it }
        config.getLong(KEY_LONG_TIMEOUT).takeIf { it > 0 }?.let { AdsUtils.setLongTimeout(it) }
        when (config.getString(KEY_AD_TYPE)) {
            "native" -> AdsUtils.adType = AdContainerView.AdType.NATIVE
            "banner" -> AdsUtils.adType = AdContainerView.AdType.BANNER
        }
    }
}
