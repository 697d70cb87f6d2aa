// Stand-in for the GMA next-gen ads SDK (nativead): NativeAdView, the frame holding a native ad's asset views.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View starRatingView;
    private View advertiserView;
    private View storeView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getHeadlineView() { return headlineView; }
    public void setHeadlineView(View view) { headlineView = view; }
    public View getBodyView() { return bodyView; }
    public void setBodyView(View view) { bodyView = view; }
    public View getCallToActionView() { return callToActionView; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public View getIconView() { return iconView; }
    public void setIconView(View view) { iconView = view; }
    public View getStarRatingView() { return starRatingView; }
    public void setStarRatingView(View view) { starRatingView = view; }
    public View getAdvertiserView() { return advertiserView; }
    public void setAdvertiserView(View view) { advertiserView = view; }
    public View getStoreView() { return storeView; }
    public void setStoreView(View view) { storeView = view; }

    /** Ties the ad to this view and shows its main image in mediaView, if one is given. */
    public void registerNativeAd(NativeAd ad, MediaView mediaView) {
        // Only the ad is stored and the media filled in; the SDK also tracks impressions and
        // clicks on the registered asset views, which no view here reports.
        nativeAd = ad;
        if (mediaView != null) mediaView.setMediaContent(ad.getMediaContent());
    }
}
