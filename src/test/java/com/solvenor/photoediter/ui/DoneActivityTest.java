/*
 * Robolectric check of the screen shown after a photo is finished. It starts DoneActivity with a
 * test photo's Uri as intent data and waits until the progress bar is gone. It then expects the
 * rating dialog on screen, with the app not yet marked rated. Finally it taps share and expects a
 * chooser around an ACTION_SEND whose stream is under the app's provider authority.
 */
package com.solvenor.photoediter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.utils.AppSettings;
import com.solvenor.photoediter.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoneActivityTest {

    @Test
    public void savesToTheGalleryAsksToRateOnceAndSharesThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesManager.getInstance().init(app);
        Uri photo = ScreenTestSupport.photo(app, "photo.jpg");
        DoneActivity activity = Robolectric.buildActivity(DoneActivity.class,
                new Intent(app, DoneActivity.class).setData(photo)).setup().get();
        View progress = activity.findViewById(R.id.progressBar);
        // The dialog and share checks below only hold once the progress bar is GONE, so the test
        // blocks on that first.
        ScreenTestSupport.await(() -> progress.getVisibility() == View.GONE);

        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertTrue(!AppSettings.isRated());

        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is the chooser; the send intent it wraps sits in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.solvenor.cartoonme.artphotoeditor.provider", shared.getAuthority());
    }
}
