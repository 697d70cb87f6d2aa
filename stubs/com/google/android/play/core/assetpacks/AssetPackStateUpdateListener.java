// Stand-in for Play Asset Delivery's AssetPackStateUpdateListener: told of each pack state change.
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
