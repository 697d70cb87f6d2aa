/*
 * Robolectric tests that start the frame and image-filter screens on a photo URI from
 * ScreenTestSupport, click through their controls, and check the file written to the app cache and
 * the activity started next. Every save lands under a fixed cache name, photo.jpg for Done and
 * photo.png for Frame, and the tests read those files back to check their content. Most
 * image-filter tests first call openImageFilters, which waits until Done is enabled so the preview
 * exists. One test puts a named pipe in place of the JPEG to hold the save open while another
 * filter is tapped.
 */
package com.solvenor.photoediter.ui.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.ui.DoneActivity;
import com.solvenor.photoediter.ui.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesAndFiltersTest {

    @Test
    public void frameIsAppliedAndDoneOpensWithTheComposedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri photo = ScreenTestSupport.photo(app, "photo.png");
        FrameFiltersActivity activity = Robolectric.buildActivity(FrameFiltersActivity.class,
                new Intent(app, FrameFiltersActivity.class).setData(photo)).setup().get();
        RecyclerView frames = activity.findViewById(R.id.recyclerFrames);
        // Polls until the adapter holds 3 frames and more than one cell is attached, so the cell
        // at index 1 exists to be clicked.
        ScreenTestSupport.await(() -> frames.getAdapter().getItemCount() == 3 && frames.getChildCount() > 1);

        frames.getChildAt(1).performClick();
        // Runs the work that the frame tap posted to the main thread before Apply reads the
        // selection.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.imgApply).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // still returns it.
        ScreenTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The input was photo.png, but the composed result is expected as photo.jpg in the cache
        // dir.
        File composed = new File(app.getCacheDir(), "photo.jpg");
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(Uri.fromFile(composed), done.getData());
        Bitmap framed = BitmapFactory.decodeFile(composed.getPath());
        // Samples the centre pixel of the saved image.
        int inside = framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2);
        // Checks channel thresholds (red and green above 200, blue below 60) rather than one exact
        // colour, which leaves room for JPEG's lossy encoding.
        assertTrue(Color.red(inside) > 200 && Color.green(inside) > 200 && Color.blue(inside) < 60);
    }

    /** Image filters on a photo, once its preview is ready (Done enabled). */
    private static ImageFiltersActivity openImageFilters(Application app) throws Exception {
        ImageFiltersActivity activity = Robolectric.buildActivity(ImageFiltersActivity.class,
                new Intent(app, ImageFiltersActivity.class).setData(ScreenTestSupport.photo(app, "input.jpg"))).setup().get();
        // The enabled state of Done is the only readiness signal used; the wait returns once it
        // reads true.
        ScreenTestSupport.await(activity.findViewById(R.id.ibtDone)::isEnabled);
        return activity;
    }

    @Test
    public void imageFiltersDoneWritesTheJpegAndOpensDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageFiltersActivity activity = openImageFilters(app);
        View done = activity.findViewById(R.id.ibtDone);

        done.performClick();
        ScreenTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        File jpeg = new File(app.getCacheDir(), "photo.jpg");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(jpeg), next.getData());
        // Checks only that the JPEG is non-empty; its pixels are not examined.
        assertTrue(jpeg.length() > 0);
    }

    @Test
    public void imageFiltersDoneSavesThePictureWhileAnotherFilterIsTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageFiltersActivity activity = openImageFilters(app);
        RecyclerView filters = activity.findViewById(R.id.recycler);
        ScreenTestSupport.await(() -> filters.getChildCount() > 1);
        // A pipe in place of the JPEG holds the save, as a slow disk would, until it is read here.
        File jpeg = new File(app.getCacheDir(), "photo.jpg");
        // mkfifo must exist on the host and exit with 0. A writer that opens the pipe blocks until
        // a reader opens the other end.
        assertEquals(0, new ProcessBuilder("mkfifo", jpeg.getPath()).start().waitFor());

        // Done starts the save, and the filter tap follows while that save is still blocked on the
        // pipe.
        activity.findViewById(R.id.ibtDone).performClick();
        filters.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap saved;
        // Opening the pipe for reading releases the writer, and decodeStream reads until the
        // writer closes it.
        try (FileInputStream in = new FileInputStream(jpeg)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // Removes the pipe so no FIFO is left at the JPEG path.
        jpeg.delete();
        // A non-null bitmap means the full image came through even though a filter was tapped
        // during the save.
        assertNotNull(saved);
    }

    @Test
    public void imageFiltersImageTurnsToEachNewAngleOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageFiltersActivity activity = openImageFilters(app);
        ImageViewTarget image = activity.findViewById(R.id.image);

        // 90 degrees swaps the sides to 160x120, so the unrotated bitmap is 120 wide and 160 high.
        image.setDegree(90);
        Bitmap turned = ((FastBitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(Arrays.asList(160, 120), Arrays.asList(turned.getWidth(), turned.getHeight()));
        // 180 gives 120x160, the unrotated shape. If angles added up, 90 + 180 = 270 would give
        // 160x120 again, so each angle is applied to the source once.
        image.setDegree(180);
        turned = ((FastBitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(Arrays.asList(120, 160), Arrays.asList(turned.getWidth(), turned.getHeight()));
    }

    @Test
    public void imageFiltersFrameWritesThePngAndOpensFrames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageFiltersActivity activity = openImageFilters(app);

        // Frame saves a PNG and hands it to FrameFiltersActivity, the screen driven by the first
        // test.
        activity.findViewById(R.id.btnFrame).performClick();
        ScreenTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        File png = new File(app.getCacheDir(), "photo.png");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrameFiltersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(png), next.getData());
        assertNotNull(BitmapFactory.decodeFile(png.getPath()));
    }

    @Test
    public void imageFiltersBackAsksThenLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built directly, without waiting for the preview, so back is pressed right after setup.
        ImageFiltersActivity activity = Robolectric.buildActivity(ImageFiltersActivity.class,
                new Intent(app, ImageFiltersActivity.class).setData(ScreenTestSupport.photo(app, "input.jpg"))).setup().get();
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back press only opens the exit dialog.
        assertTrue(!activity.isFinishing());

        // The confirm button of the latest dialog is what finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.exitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
