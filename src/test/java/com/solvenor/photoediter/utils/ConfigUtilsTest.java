/*
 * Robolectric tests of ConfigUtils and CartoonImageLoader against FirebaseStorage. With no storage
 * dir set, the style-tree download reports false and the style list stays empty. Setting
 * FirebaseStorage.STORAGE_DIR_PROPERTY to a temp folder lets preview images missing from assets
 * resolve to files under cartoon/preview/. The resolved URL for each name is recorded in
 * StringCache. A second load of the same styles must then show the images from those cached URLs.
 */
package com.solvenor.photoediter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.storage.FirebaseStorage;
import com.solvenor.photoediter.ui.deep.model.AICartoonStyle;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void goOffline() {
        // Clears the property so the next test starts without a storage dir, as the offline test
        // expects.
        System.clearProperty(FirebaseStorage.STORAGE_DIR_PROPERTY);
    }

    private Boolean downloadStyleTree() {
        // A one-element array lets the lambda store the result. If the callback never runs, it
        // stays null and assertFalse fails on unboxing.
        Boolean[] result = {null};
        ConfigUtils.Companion.getInstance().downloadStyleTree(context, ok -> {
            result[0] = ok;
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void offlineTheStyleListStaysEmpty() {
        assertFalse(downloadStyleTree());
        assertTrue(ConfigUtils.Companion.getInstance().loadStyleTree(context).isEmpty());
    }

    private ImageView imageView() {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(64, 64));
        return view;
    }

    @Test
    public void previewsMissingFromAssetsFallBackToStorage() throws Exception {
        // These names are not in the assets, so the loader has to fall back to storage.
        String[] names = {"before_in_storage.png", "after_in_storage.png", "after_target_in_storage.png"};
        for (String name : names) {
            File preview = new File(tmp.getRoot(), "cartoon/preview/" + name);
            preview.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(preview)) {
                // A 4x4 PNG is enough for Glide to decode.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.setProperty(FirebaseStorage.STORAGE_DIR_PROPERTY, tmp.getRoot().getPath());

        CartoonImageLoader.INSTANCE.loadBeforeImageView(context, imageView(),
                new AICartoonStyle("Pixar", names[0], null, "p.png", "d1", 0.6, false));
        CartoonImageLoader.INSTANCE.loadAfterImageView(context, imageView(),
                new AICartoonStyle("Pixar", null, names[1], "p.png", "d1", 0.6, false));
        // The target's callbacks are empty; only the StringCache entry for this name is checked.
        CartoonImageLoader.INSTANCE.loadAfterImageTarget(context,
                new AICartoonStyle("Pixar", null, names[2], "p.png", "d1", 0.6, false),
                new CustomTarget<Bitmap>(64, 64) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
        for (String name : names) {
            // Polls up to 100 times, 50 ms apart (about 5 s), until the name is cached.
            for (int i = 0; i < 100 && !StringCache.getInstance().contains(name); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            File preview = new File(tmp.getRoot(), "cartoon/preview/" + name);
            // The cached value must be the file URI of the preview under the temp folder.
            assertEquals(name, Uri.fromFile(preview).toString(), StringCache.getInstance().get(name));
        }

        // Opened again: the cached URLs are loaded without starting a load inside Glide's callback.
        ImageView before = imageView();
        ImageView after = imageView();
        CartoonImageLoader.INSTANCE.loadBeforeImageView(context, before,
                new AICartoonStyle("Pixar", names[0], null, "p.png", "d1", 0.6, false));
        CartoonImageLoader.INSTANCE.loadAfterImageView(context, after,
                new AICartoonStyle("Pixar", null, names[1], "p.png", "d1", 0.6, false));
        // Same polling budget, this time until both views have a drawable.
        for (int i = 0; i < 100 && (before.getDrawable() == null || after.getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(before.getDrawable());
        assertNotNull(after.getDrawable());
    }
}
