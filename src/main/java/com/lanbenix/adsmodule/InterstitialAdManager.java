package com.lanbenix.adsmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdPreloader;

/**
 * Shows the preloaded interstitial between screens. One instance, reached as getInstance(),
 * getCurrentInstance(), instance or instanceProvider.getInstance(). The close listener is always
 * called in the end, ad or not, so callers can move on inside it.
 */
public final class InterstitialAdManager {
    private static final String TAG = "InterstitialAdManager";

    public static final InterstitialAdManager instance = new InterstitialAdManager();

    public static final InstanceProvider instanceProvider = new InstanceProvider();

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public static InterstitialAdManager getCurrentInstance() {
        return instance;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String adUnitId = "";

    /**
     * Shared with app open and rewarded ads: no full-screen ad shows within cooldownMillis of the
     * last one's dismissal.
     */
    private volatile long cooldownMillis = MarketUtils.DEFAULT_DELAY_MS;

    private volatile long lastShownTime = 0L;

    private volatile boolean fullScreenShowing = false;

    private InterstitialAdManager() {
    }

    /** Resolves the interstitial unit and starts its preloader (queued until the SDK is ready). */
    public void init(Context context) {
        adUnitId = AdsConstant.getInterstitialId(context, AdsConstant.InterstitialId.FULL_ADMOB);
        AdManager.INSTANCE.preloadInterstitial(context);
    }

    /** Result of an interstitial preload. */
    public void notifyAdResult(boolean success) {
        Log.d(TAG, "interstitial preloaded: success=" + success);
    }

    /** Result of the splash interstitial preload. */
    public void reportSplashResult(boolean success) {
        Log.d(TAG, "splash interstitial preloaded: success=" + success);
    }

    public void showInterstitialAd(@NonNull Activity activity, AdCloseListener listener) {
        // Premium, nothing buffered, another full-screen ad up or still inside the cooldown: the
        // caller goes on at once.
        if (AdsConstant.isTestMode || fullScreenShowing || adUnitId.isEmpty()
                || !AdManager.INSTANCE.isSdkReady()
                || System.currentTimeMillis() - lastShownTime < cooldownMillis
                || !InterstitialAdPreloader.isAdAvailable(adUnitId)) {
            close(listener);
            return;
        }
        InterstitialAd ad = InterstitialAdPreloader.pollAd(adUnitId);
        if (ad == null) {
            close(listener);
            return;
        }
        ad.setAdEventCallback(new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                mainHandler.post(() -> {
                    fullScreenShowing = false;
                    lastShownTime = System.currentTimeMillis();
                    close(listener);
                });
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError error) {
                mainHandler.post(() -> {
                    Log.w(TAG, "interstitial failed to show: " + error);
                    fullScreenShowing = false;
                    close(listener);
                });
            }
        });
        fullScreenShowing = true;
        ad.show(activity);
    }

    /** Before opening a feature (camera, gallery, album from the main screen). */
    public void showInterstitialAdBeforeFeature(@NonNull Activity activity, AdCloseListener listener) {
        showInterstitialAd(activity, listener);
    }

    public void showInterstitial(@NonNull Activity activity, AdCloseListener listener) {
        showInterstitialAd(activity, listener);
    }

    private static void close(AdCloseListener listener) {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public boolean isFullScreenShowing() {
        return fullScreenShowing;
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public void setLastShownTime(long lastShownTime) {
        this.lastShownTime = lastShownTime;
    }

    public long getCooldownMillis() {
        return cooldownMillis;
    }

    public void setCooldownMillis(long cooldownMillis) {
        this.cooldownMillis = cooldownMillis;
    }

    public interface AdCloseListener {
        void onAdClosed();
    }

    public static final class InstanceProvider {
        private InstanceProvider() {
        }

        public InterstitialAdManager getInstance() {
            return instance;
        }
    }
}
