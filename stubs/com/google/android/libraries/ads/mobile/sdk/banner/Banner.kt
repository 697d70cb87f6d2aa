// Stand-in for the GMA next-gen ads SDK (banner): AdView, AdSize, BannerAd and BannerAdRequest.
package com.google.android.libraries.ads.mobile.sdk.banner

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.noFill

class AdSize(val width: Int, val height: Int) {
    fun getHeightInPixels(context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), context.resources.displayMetrics).toInt()

    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)

        /** Anchored adaptive height: about a sixth of the width, between 50 and 90 dp. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, (width / 6.4f).toInt().coerceIn(50, 90))
    }
}

class BannerAdRequest private constructor(adUnitId: String) : AdRequest(adUnitId) {
    class Builder(private val adUnitId: String, adSize: AdSize) {
        fun setGoogleExtrasBundle(extras: Bundle) = apply { }
        fun build() = BannerAdRequest(adUnitId)
    }
}

abstract class BannerAd {
    abstract fun destroy()
}

class AdView(context: Context) : FrameLayout(context) {
    private var destroyed = false

    /** No ad network is reachable here: the load fails, reported on the main thread. */
    fun loadAd(request: BannerAdRequest, callback: AdLoadCallback<BannerAd>) {
        post { if (!destroyed) callback.onAdFailedToLoad(noFill(request.adUnitId)) }
    }

    fun destroy() {
        destroyed = true
        removeAllViews()
    }
}
