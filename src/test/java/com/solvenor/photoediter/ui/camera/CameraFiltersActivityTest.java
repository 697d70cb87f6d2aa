/*
 * Robolectric tests of the camera filter screen, where no camera device exists. They cover the
 * no-camera toast and the back button, an effect tap rewiring the camera input's targets, the
 * capture button saving the frame texture for CropActivity, and the preview input's draw call
 * returning after a failed start. The private fields filterItems, cameraInput, targets and
 * textureId are read or replaced through ReflectionHelpers, so renaming them breaks these tests.
 */
package com.solvenor.photoediter.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.camera.core.CameraSelector;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.effects.FilterEffect;
import com.solvenor.photoediter.ui.crop.CropActivity;
import com.solvenor.photoediter.ui.filters.FilterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import gl.TextureLoader;
import project.android.imageprocessing.input.CameraPreviewInput;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraFiltersActivityTest {

    @Test
    public void withNoCameraTheScreenSaysSoAndBackLeaves() throws Exception {
        CameraFiltersActivity activity = Robolectric.buildActivity(CameraFiltersActivity.class).setup().get();
        // The camera provider answers on its own thread, then the message is posted to the UI.
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.camera_not_available_message), ShadowToast.getTextOfLatestToast());

        // Back needs no camera to finish the screen.
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAnEffectFeedsTheCameraIntoItsFilter() {
        CameraFiltersActivity activity = Robolectric.buildActivity(CameraFiltersActivity.class).setup().get();
        RecyclerView effects = activity.findViewById(R.id.recyclerEffects);
        // An explicit measure and layout at 2000x200 makes the RecyclerView create its children.
        // With no scroll, child index 3 is adapter position 3.
        effects.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        effects.layout(0, 0, 2000, 200);

        effects.getChildAt(3).performClick();
        // idleFor advances the looper clock by 400 ms, so delayed posts from the tap run too.
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);

        List<FilterItem> items = ReflectionHelpers.getField(activity, "filterItems");
        FilterEffect chosen = items.get(3).getEffect();
        // Exactly one target, the chosen effect's filter, shows the tap removed whatever the
        // camera fed before.
        List<?> targets = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraInput"), "targets");
        assertEquals(1, targets.size());
        assertTrue(targets.contains(chosen.getFilter()));
    }

    @Test
    public void takingAPhotoHandsTheCapturedFrameToTheCropScreen() throws Exception {
        CameraFiltersActivity activity = Robolectric.buildActivity(CameraFiltersActivity.class).setup().get();
        // A 6x4 blue frame is small and exact, so size and colour can be checked after the save.
        Bitmap frame = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        // The camera's frame texture now holds the test's bitmap.
        ReflectionHelpers.setField(ReflectionHelpers.getField(activity, "cameraInput"), "textureId",
                TextureLoader.loadTexture(frame));

        activity.findViewById(R.id.imgTakePhoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), next.getComponent().getClassName());
        // The saved file is read from the path in the intent's data Uri; the centre pixel's blue
        // must be 255 within 8.
        byte[] bytes = Files.readAllBytes(Paths.get(next.getData().getPath()));
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(saved);
        assertEquals(6, saved.getWidth());
        assertEquals(4, saved.getHeight());
        assertEquals(255, Color.blue(saved.getPixel(3, 2)), 8);
    }

    @Test
    public void aCameraStartThatFailsDoesNotHoldTheGlThread() throws Exception {
        // Without an activity the camera provider cannot be obtained, so the start fails each time.
        CameraPreviewInput input = new CameraPreviewInput(null, null, CameraSelector.LENS_FACING_BACK, null);
        // A daemon thread cannot keep the JVM alive if onDrawFrame hangs; join waits 1 s, then the
        // thread must have ended.
        Thread glThread = new Thread(input::onDrawFrame);
        glThread.setDaemon(true);
        glThread.start();
        glThread.join(1000);
        assertFalse(glThread.isAlive());
    }
}
