/*
 * Robolectric tests of the crop screen. setUp gives the cropper a texture limit and initialises
 * PreferencesManager. testImage writes a 120x80 red PNG under the cache directory's tests folder
 * and serves it through ImagesProvider under the authority test.images. open starts CropActivity
 * and waits until the image is loaded or the activity finishes. The tests cover ratio and
 * rotation, the crop button writing crop_photo.png and starting the style screen for the device's
 * ABI, and the sorry toast for an unreadable or absent Uri.
 */
package com.solvenor.photoediter.ui.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.canhub.cropper.CropImageView;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.ui.ScreenTestSupport;
import com.solvenor.photoediter.ui.deep.Arm32StyleActivity;
import com.solvenor.photoediter.ui.deep.Arm64StyleActivity;
import com.solvenor.photoediter.utils.PreferencesManager;
import com.solvenor.photoediter.views.RatioFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // No EGL here: the cropper would ask the GPU for its texture limit, so it is given one.
        java.lang.reflect.Field maxTexture = Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize");
        maxTexture.setAccessible(true);
        maxTexture.setInt(null, 4096);
        // The preferences singleton is initialised with the application before each test builds a
        // screen.
        PreferencesManager.getInstance().init(app);
    }

    private Uri testImage() throws Exception {
        File dir = new File(app.getCacheDir(), "tests");
        dir.mkdirs();
        File file = new File(dir, "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers the provider for the authority test.images. The Uri's last segment, photo.png,
        // names the file openFile opens.
        Robolectric.setupContentProvider(ImagesProvider.class, "test.images");
        return Uri.parse("content://test.images/photo.png");
    }

    /** Serves the test photo under a content Uri, as the system photo picker does. */
    public static class ImagesProvider extends android.content.ContentProvider {
        /**
         * Returning true marks the provider ready.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Maps the Uri's last path segment to a file in the cache's tests folder, read-only;
         * ParcelFileDescriptor.open throws FileNotFoundException when that file is absent.
         */
        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            File file = new File(new File(getContext().getCacheDir(), "tests"), uri.getLastPathSegment());
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Every Uri is reported as PNG.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Waits for either outcome: a whole-image rect once the image is decoded, or finishing on
     * failure. await does not fail, so each test asserts which one happened.
     */
    private CropActivity open(Uri uri) throws InterruptedException {
        Intent intent = new Intent(app, CropActivity.class).setData(uri);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        CropImageView cropper = activity.findViewById(R.id.img);
        ScreenTestSupport.await(() -> cropper.getWholeImageRect() != null || activity.isFinishing());
        return activity;
    }

    @Test
    public void contentUriOpensAndRatioAndRotateApply() throws Exception {
        Uri uri = testImage();
        CropActivity activity = open(uri);
        CropImageView cropper = activity.findViewById(R.id.img);
        assertEquals(uri, cropper.getImageUri());
        assertNotNull(cropper.getWholeImageRect());

        // The ratio button ignores taps within 3 s of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        activity.findViewById(R.id.btnCropRatio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The ratio sheet is found by its fragment tag "ratio_fragment".
        RatioFragment sheet = (RatioFragment) activity.getSupportFragmentManager().findFragmentByTag("ratio_fragment");
        sheet.requireView().findViewById(R.id.tv1_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cropper.isFixAspectRatio());
        assertEquals(Integer.valueOf(1), cropper.getAspectRatio().first);
        assertEquals(Integer.valueOf(1), cropper.getAspectRatio().second);
        assertEquals("1:1", ((TextView) activity.findViewById(R.id.tvCurrentCropRatio)).getText().toString());
        // Choosing 1:1 fixes the cropper's aspect ratio to 1 by 1, labels the screen "1:1" and
        // makes the sheet's selected position 2.
        assertEquals(2, sheet.getSelectedPosition());

        activity.findViewById(R.id.btnRotateClockwise).performClick();
        // Rotation completes asynchronously, so the test waits for 90 degrees before asserting it.
        ScreenTestSupport.await(() -> cropper.getRotatedDegrees() == 90);
        assertEquals(90, cropper.getRotatedDegrees());
    }

    @Test
    public void cropWritesTheFileAndOpensTheStyleScreenForThisAbi() throws Exception {
        CropActivity activity = open(testImage());
        activity.findViewById(R.id.ibtCrop).performClick();
        // The crop runs off the main thread; the screen finishing marks that it is done.
        ScreenTestSupport.await(() -> activity.isFinishing());

        File out = new File(app.getFilesDir(), "crop_photo.png");
        assertTrue(out.length() > 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The expected screen follows the first supported ABI: Arm64StyleActivity for arm64-v8a,
        // Arm32StyleActivity for anything else.
        Class<?> style = "arm64-v8a".equals(Build.SUPPORTED_ABIS[0]) ? Arm64StyleActivity.class : Arm32StyleActivity.class;
        assertEquals(style.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(out), next.getData());
    }

    @Test
    public void missingOrUnreadableUriSaysSorryAndFinishes() throws Exception {
        // A file Uri to a file that does not exist; open returns once the screen is finishing.
        CropActivity unreadable = open(Uri.fromFile(new File(app.getCacheDir(), "absent.png")));
        assertTrue(unreadable.isFinishing());
        assertEquals(app.getString(R.string.sorry), ShadowToast.getTextOfLatestToast());

        // Resetting toasts makes the second check see a new sorry toast, not the one just shown.
        ShadowToast.reset();
        // An intent with no data Uri at all must also finish with the sorry toast.
        ActivityController<CropActivity> none = Robolectric.buildActivity(CropActivity.class, new Intent(app, CropActivity.class)).setup();
        assertTrue(none.get().isFinishing());
        assertEquals(app.getString(R.string.sorry), ShadowToast.getTextOfLatestToast());
    }
}
