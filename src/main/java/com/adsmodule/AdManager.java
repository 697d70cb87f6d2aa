package com.adsmodule;

import com.lanbenix.adsmodule.InterstitialAdManager;

/**
 * The interstitial manager under the name FrameFiltersActivity uses.
 */
public final class AdManager {
    public static InterstitialAdManager getInstance() {
        return InterstitialAdManager.getInstance();
    }

    public interface AdCloseListener extends InterstitialAdManager.AdCloseListener {
    }

    private AdManager() {
    }
}
