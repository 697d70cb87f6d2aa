// Stand-in for Play Asset Delivery's AssetPackManager: packs are folders under the directory named by the
// system property "play.assetpacks.dir" (one sub-folder per pack); without it no pack is on the device and
// every fetch fails as if offline.
package com.google.android.play.core.assetpacks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetPackManager {
    public static final String PACKS_DIR_PROPERTY = "play.assetpacks.dir";
    private final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();

    AssetPackManager() {
    }

    private static File packDir(String packName) {
        String root = System.getProperty(PACKS_DIR_PROPERTY);
        if (root == null) return null;
        File dir = new File(root, packName);
        return dir.isDirectory() ? dir : null;
    }

    public AssetPackLocation getPackLocation(String packName) {
        File dir = packDir(packName);
        return dir == null ? null : new AssetPackLocation(dir.getAbsolutePath());
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        return Tasks.forResult(states(packNames));
    }

    /**
     * Nothing is downloaded: each pack's present state goes to the listeners at once, where Play
     * reports download progress over time.
     */
    public Task<AssetPackStates> fetch(List<String> packNames) {
        AssetPackStates states = states(packNames);
        for (AssetPackState state : states.packStates().values()) {
            for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) {
                listener.onStateUpdate(state);
            }
        }
        return Tasks.forResult(states);
    }

    private static AssetPackStates states(List<String> packNames) {
        Map<String, AssetPackState> map = new HashMap<>();
        for (String name : packNames) {
            File dir = packDir(name);
            long size = 0;
            File[] files = dir == null ? null : dir.listFiles();
            if (files != null) {
                // Only files directly inside the pack folder count toward its size.
                for (File f : files) size += f.length();
            }
            map.put(name, dir != null
                    ? new AssetPackState(AssetPackStatus.COMPLETED, size, size)
                    : new AssetPackState(AssetPackStatus.FAILED, 0, 0));
        }
        return new AssetPackStates(map);
    }
}
