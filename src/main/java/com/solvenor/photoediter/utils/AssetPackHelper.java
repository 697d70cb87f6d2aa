/*
 * Wraps the Play asset delivery manager for one named pack. It checks whether the pack is already
 * on the device by asking for its location, and it starts a fetch only when the pack is absent.
 * Progress reaches the caller through a listener registered before the fetch, which the caller
 * removes with unregisterListener. A connectivity check and an asynchronous status query sit
 * alongside.
 */
package com.solvenor.photoediter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStatus;
import com.google.android.play.core.assetpacks.AssetPackStates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssetPackHelper {

    public static final String ASSET_PACK_NAME = "asset_pack";
    private static final String TAG = "AssetPackUtils";
    private static AssetPackHelper instance;
    private final AssetPackManager assetPackManager;

    /**
     * The constructor is public, so a helper made here is separate from the one that getInstance
     * keeps.
     */
    public AssetPackHelper(Context context) {
        assetPackManager = AssetPackManagerFactory.getInstance(context);
    }


    /**
     * Built from whichever context the first call passes; later calls return that same object and
     * ignore their context argument.
     */
    public static AssetPackHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AssetPackHelper(context);
        }
        return instance;
    }

    /**
     * Counts only an active Wi-Fi or mobile connection; no active network, or any other type such
     * as Ethernet, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    private static void logPackState(String packName, Task<AssetPackStates> task) {
        try {
            final AssetPackStates assetPackStates = task.getResult();
            final AssetPackState assetPackState = assetPackStates.packStates().get(packName);
            if (assetPackState != null) {
                if (assetPackState.status() == AssetPackStatus.WAITING_FOR_WIFI) {
                    assetPackState.totalBytesToDownload();
                }
            }
        } catch (Exception exception) {
            exception.getMessage();
        }
    }

    public void downloadAssetPack(AssetPackStateUpdateListener assetPackStateUpdateListener) {
        // An empty file name turns getAssetPath into a presence check: a non-null path means the
        // pack is installed, so nothing is registered or fetched.
        if (getAssetPath(ASSET_PACK_NAME, "") == null) {
            // The listener is added only when a fetch starts; if the pack is already present it is
            // never registered, and a null listener skips registration.
            if (assetPackStateUpdateListener != null) {
                this.assetPackManager.registerListener(assetPackStateUpdateListener);
            }
            List<String> packNames = new ArrayList<>();
            packNames.add(ASSET_PACK_NAME);
            this.assetPackManager.fetch(packNames);
        }
    }

    public void unregisterListener(AssetPackStateUpdateListener assetPackStateUpdateListener) {
        this.assetPackManager.unregisterListener(assetPackStateUpdateListener);
    }

    /**
     * Returns null when the pack is not present. Otherwise it returns assetsPath + "/" + fileName, so
     * "a.png" gives ".../a.png" and "" gives a path ending in "/".
     */
    public String getAssetPath(String packName, String fileName) {
        AssetPackLocation packLocation = this.assetPackManager.getPackLocation(packName);
        if (packLocation == null) {
            return null;
        }
        return packLocation.assetsPath().concat("/").concat(fileName);
    }

    public void checkPackStatus(String packName) {
        // Requests the pack states asynchronously; the completed task goes to logPackState, which
        // reads the named pack's entry and catches any failure from getResult.
        this.assetPackManager.getPackStates(Collections.singletonList(packName)).addOnCompleteListener(task -> logPackState(packName,task));
    }

    /**
     * True once the pack has a location, using the same empty-file-name check as
     * downloadAssetPack.
     */
    public boolean isPackDownloaded() {
        return getAssetPath(ASSET_PACK_NAME, "") != null;
    }

}
