/*
 * Wraps the ads library's rewarded-ad singleton behind a lazily created singleton of its own. It
 * forwards readiness checks, loading, preloading and showing to that singleton. It also translates
 * the library's callbacks into the app's own RewardedAdListener.
 */
package com.solvenor.photoediter.utils;

import android.app.Activity;
import android.content.Context;

import com.lanbenix.adsmodule.AdsConstant;
import com.lanbenix.adsmodule.RewardedAdManager;

public class AdManager {
    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean isRewardedAdReady() {
        // When the ads library's test-mode flag is set, this reports not ready without asking the
        // rewarded manager at all.
        if (AdsConstant.isTestMode) {
            return false;
        }
        return RewardedAdManager.getInstance().isReady();
    }

    public void initAds(Context context, boolean isTestMode) {
        // The rewarded manager receives the inverse of isTestMode as its second argument.
        RewardedAdManager.getInstance().load(context, !isTestMode);

    }

    public void loadAds(Context context) {
        RewardedAdManager.getInstance().preload(context);

    }

    public void showRewardedAd(Activity activity, RewardedAdListener listener) throws InterruptedException {
        // Dismissal is reported to the app as onAdShown and completion is forwarded as is; a null
        // listener skips both.
        RewardedAdManager.getInstance().show(activity, new RewardedAdManager.RewardedListener() {
            @Override
            public void onAdDismissed() {
                if (listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                if (listener != null) {
                    listener.onRewardedVideoCompleted();
                }
            }

        });
    }

    public interface RewardedAdListener {
        void onAdShown();

        void onAdFailed();

        void onRewardedVideoCompleted();
    }
}
