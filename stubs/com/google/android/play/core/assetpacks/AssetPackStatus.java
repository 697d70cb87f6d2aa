// Stand-in for Play Asset Delivery's AssetPackStatus: the pack status codes the app compares.
package com.google.android.play.core.assetpacks;

public final class AssetPackStatus {
    public static final int COMPLETED = 4;
    public static final int FAILED = 5;
    public static final int WAITING_FOR_WIFI = 7;

    private AssetPackStatus() {
    }
}
