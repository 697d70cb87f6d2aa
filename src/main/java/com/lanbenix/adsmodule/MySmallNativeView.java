/*
 * Custom FrameLayout that shows one small native ad from the shared NativeAdLoader, or hides
 * itself. On construction it checks AdPolicy, inflates its layout and reads styling attributes.
 * Then refreshAd either shows the loaded ad, registers refreshListener to wait for a load in
 * progress, or hides the view. showAd inflates a NativeAdView, fills it through populateAdView and
 * unregisters the listener; pendingRefresh makes the first show or failed callback start one more
 * load with true. reloadAd lets the host clear the view and repeat this cycle.
 */
package com.lanbenix.adsmodule;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class MySmallNativeView extends FrameLayout {
    private static final String TAG = "MySmallNativeView";

    private FrameLayout adContainer;
    private Drawable buttonBackground;
    private int buttonTextColor;
    private int starRatingTint;
    private final NativeAdLoader nativeAdLoader = NativeAdLoader.getInstance();
    /**
     * Set from the pendingRefresh XML attribute and cleared the first time it starts a load with
     * true, so it triggers at most one such load per view.
     */
    private boolean pendingRefresh = false;
    /**
     * Kept in a field so that adding and removing pass the same listener object; each evaluation
     * of a method reference may create a new one.
     */
    private final NativeAdLoader.AdRefreshListener refreshListener = this::onAdRefreshed;

    public MySmallNativeView(Context context) {
        super(context);
        initView(null);
    }

    public MySmallNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public MySmallNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private boolean isStoreOnlyAd(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        // True when a store name is present and no advertiser is; such ads put the store name in
        // the shared text view.
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    private void initView(AttributeSet attributeSet) {
        // Returning before inflation leaves adContainer null, which showAd checks and reloadAd's
        // catch handles.
        if (!AdPolicy.INSTANCE.shouldShowAds(getContext())) {
            setVisibility(GONE);
            return;
        }
        View.inflate(getContext(), R.layout.layout_small_native_view, this);
        adContainer = findViewById(R.id.ad_container);
        // Attributes are read only when the view is inflated from XML, with defaults of white
        // button text, tint 0 and pendingRefresh false. If reading throws, the exception is
        // printed and the values read before it are kept.
        if (attributeSet != null && getContext() != null) {
            try {
                TypedArray attrsArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.MySmallNativeView);
                buttonBackground = attrsArray.getDrawable(R.styleable.MySmallNativeView_buttonBackground);
                buttonTextColor = attrsArray.getColor(R.styleable.MySmallNativeView_buttonTextColor, Color.WHITE);
                starRatingTint = attrsArray.getColor(R.styleable.MySmallNativeView_starRatingTint, 0);
                pendingRefresh = attrsArray.getBoolean(R.styleable.MySmallNativeView_pendingRefresh, false);
                attrsArray.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        refreshAd();
    }

    private void refreshAd() {
        // The load is requested before the state is checked. An ad already loaded shows at once,
        // one in progress is awaited through the listener, and any other state hides the view.
        nativeAdLoader.loadAd(getContext(), false);
        if (nativeAdLoader.isAdLoaded()) {
            showAd();
        } else if (nativeAdLoader.isLoading()) {
            nativeAdLoader.addRefreshListener(refreshListener);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Called by the loader through refreshListener. On failure the view hides and, if
     * pendingRefresh is still set, one more load with true starts; else it stops listening.
     */
    private void onAdRefreshed() {
        if (nativeAdLoader.isAdLoaded()) {
            showAd();
        } else {
            setVisibility(GONE);
            if (pendingRefresh) {
                pendingRefresh = false;
                nativeAdLoader.loadAd(getContext(), true);
            } else {
                nativeAdLoader.removeRefreshListener(refreshListener);
            }
        }
    }

    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView storeAdvertiser = adView.findViewById(R.id.ad_store_advertiser);
        AppCompatRatingBar ratingBar = adView.findViewById(R.id.ad_rating_bar);
        ratingBar.setEnabled(false);
        AppCompatButton callToAction = adView.findViewById(R.id.ad_call_to_action);
        ImageView adAppIcon = adView.findViewById(R.id.ad_app_icon);
        ConstraintLayout holder = adView.findViewById(R.id.ad_holder);

        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headlineText = nativeAd.getHeadline();
        String body = nativeAd.getBody();  // the body is not shown in the small native ad
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();

        adView.setCallToActionView(callToAction);
        adView.setHeadlineView(headline);

        adView.setVisibility(VISIBLE);
        // One TextView serves for both store and advertiser. Store-only ads register it as the
        // store view, and ads with an advertiser register it as the advertiser view and show that
        // name. Ads with neither leave it unregistered with empty text.
        if (isStoreOnlyAd(nativeAd)) {
            adView.setStoreView(storeAdvertiser);
        } else if (!TextUtils.isEmpty(advertiser)) {
            adView.setAdvertiserView(storeAdvertiser);
            store = advertiser;
        } else {
            store = "";
        }

        headline.setText(headlineText);
        callToAction.setText(cta);

        if (buttonBackground != null) {
            callToAction.setBackground(buttonBackground);
        }
        callToAction.setTextColor(buttonTextColor);

        // star rating
        if (starRating != null && starRating > 0) {
            storeAdvertiser.setVisibility(GONE);
            ratingBar.setVisibility(VISIBLE);
            ratingBar.setRating(starRating.floatValue());
            adView.setStarRatingView(ratingBar);
            if (starRatingTint != 0) {
                ratingBar.setProgressTintList(ColorStateList.valueOf(starRatingTint));
                ratingBar.setSecondaryProgressTintList(ColorStateList.valueOf(starRatingTint));
            }
        }
        else { // TextView
            storeAdvertiser.setText(store);
            storeAdvertiser.setVisibility(VISIBLE);
            ratingBar.setVisibility(GONE);
        }

        if (icon != null) {
            adAppIcon.setVisibility(VISIBLE);
            adAppIcon.setImageDrawable(icon.getDrawable());
        } else {
            adAppIcon.setVisibility(GONE);
        }
        // Bound last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    private void showAd() {
        if (adContainer == null) return;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false, so the view joins the container only after it is
        // populated.
        NativeAdView adView = (NativeAdView) inflater
                .inflate(R.layout.small_native_ad_view, adContainer, false);

        if (adView == null) {
            // failed to inflate ad's layout
            return;
        }
        // Old ad views are removed before populating; if populateAdView throws, the exception is
        // printed and the container stays empty.
        adContainer.removeAllViews();
        try {
            populateAdView(nativeAdLoader.getNativeAd(), adView);
            adContainer.addView(adView);
            // Once an ad is shown the listener is no longer needed, and the pending load with true
            // then runs at most once.
            nativeAdLoader.removeRefreshListener(refreshListener);
            if (pendingRefresh) {
                pendingRefresh = false;
                nativeAdLoader.loadAd(getContext(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The shared loader must not keep a view that has left its screen.
        nativeAdLoader.removeRefreshListener(refreshListener);
    }

    public void reloadAd() {
        // This checks AdsConfig.adsDisabled, not AdPolicy. A view hidden by AdPolicy at
        // construction has a null adContainer, so the NullPointerException is caught and printed.
        if (AdsConfig.adsDisabled) {
            setVisibility(GONE);
        } else {
            try {
                adContainer.removeAllViews();
                setVisibility(VISIBLE);
                refreshAd();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
