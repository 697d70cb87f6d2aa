/*
 * Follows the start-up chain one screen at a time. Each started intent's component is loaded by
 * name and built as an activity with that intent. It then gets six seconds of main-looper time
 * before the next started intent is read. The loop stops at the first screen that starts nothing.
 * That screen is drawn into a 1080 by 1920 bitmap and saved as PNG, and then checked to be
 * LanguageActivity.
 */
package com.solvenor.photoediter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanbenix.languagepicker.activity.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: starts the app from a fresh install as the launcher does, follows
 * every screen it opens until it waits for the user, then prints the screen in front and writes a
 * picture of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void freshInstallStartsAtTheLanguageChoice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = null;
        while (next != null) {
            // asSubclass throws ClassCastException if a started component is not an Activity.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            front = Robolectric.buildActivity(screen, next).setup().get();
            // Six seconds clears the splash wait, which BaseSplashFlowTest puts above four and at
            // most five seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            next = shadowOf(front).getNextStartedActivity();
        }
        System.out.println("Screen in front: " + front.getClass().getName());
        System.out.println("Picture: " + writePicture(front));
        assertEquals(LanguageActivity.class, front.getClass());
    }

    private static File writePicture(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Both specs are EXACTLY, so the view tree is laid out at 1080 by 1920 whatever size it
        // would ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode makes this draw real pixels into the bitmap.
        root.draw(new Canvas(picture));
        // The path is relative to the working directory and named after the screen class, so a
        // later run overwrites the same file.
        File file = new File("target/screens", activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
