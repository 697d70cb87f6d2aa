/*
 * Helpers shared by the Robolectric screen tests. photo writes a 120x160 yellow JPEG into the
 * app's cache directory and returns its file Uri. await polls a condition while draining the main
 * looper, so that results posted to it by worker threads get delivered.
 */
package com.solvenor.photoediter.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Shared steps of the screen tests: a photo file to open, and waiting for worker threads. */
public final class ScreenTestSupport {
    private ScreenTestSupport() {
    }

    public static Uri photo(Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Gives up after 200 rounds of 25 ms (about 5 s) without failing, so callers must assert
     * afterwards; the final idle also runs work posted after the last check.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
