package com.solvenor.photoediter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.play.core.assetpacks.AssetPackManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AssetPackHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearPackFolder() {
        System.clearProperty(AssetPackManager.PACKS_DIR_PROPERTY);
    }

    @Test
    public void modelsResolveInsideTheDeliveredPackOnly() throws Exception {
        AssetPackHelper helper = new AssetPackHelper(RuntimeEnvironment.getApplication());
        assertFalse(helper.isPackDownloaded());
        assertNull(helper.getAssetPath(AssetPackHelper.ASSET_PACK_NAME, "scaler.ptl"));

        File pack = tmp.newFolder(AssetPackHelper.ASSET_PACK_NAME);
        System.setProperty(AssetPackManager.PACKS_DIR_PROPERTY, tmp.getRoot().getPath());
        assertTrue(helper.isPackDownloaded());
        assertEquals(new File(pack, "scaler.ptl").getPath(),
                helper.getAssetPath(AssetPackHelper.ASSET_PACK_NAME, "scaler.ptl"));
    }
}
