// Stand-in for Pangle's AdMob mediation adapter (com.google.ads.mediation:pangle): the consent setting only.
package com.google.ads.mediation.pangle;

public class PangleMediationAdapter {
    private static int paConsent = -1;

    /** Personalised-ads consent passed on to Pangle: 1 granted, 0 not granted. */
    public static void setPAConsent(int consent) {
        paConsent = consent;
    }
}
