package com.solvenor.photoediter.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.ui.selectvideo.FakeMediaStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        FakeMediaStore.install();
    }

    private void addImage(long id, String bucket) throws Exception {
        File file = folder.newFile(id + ".png");
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Images.Media._ID, id);
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        row.put(MediaStore.Images.Media.DISPLAY_NAME, id + ".png");
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        FakeMediaStore.images.add(row);
    }

    private static void grantPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** The album loads off the main thread; waits until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RecyclerView laidOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    @Test
    public void gridListsSavedImagesAndATapOpensThePreviewAtThatImage() throws Exception {
        grantPhotos();
        addImage(1, "CartoonMe");
        addImage(2, "Camera");
        addImage(3, "CartoonMe");
        addImage(4, "CartoonMe");
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerImage);
        await(() -> grid.getAdapter().getItemCount() > 0);

        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNotifyEmpty).getVisibility());
        laidOut(grid).getChildAt(2).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(PreviewImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("position_key", -1));

        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, intent).setup().get();
        ViewPager2 pager = preview.findViewById(R.id.viewPager);
        await(() -> pager.getAdapter().getItemCount() > 0);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void withNoSavedImagesTheEmptyStateShows() throws Exception {
        grantPhotos();
        addImage(1, "Camera");
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        View empty = activity.findViewById(R.id.tvNotifyEmpty);
        await(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyAnimationView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llAccessPermission).getVisibility());
    }

    @Test
    public void withoutPermissionAllowAccessAsksForIt() {
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAccessPermission).getVisibility());
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();

        activity.findViewById(R.id.tv_allow_access_permission).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(before, request);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_MEDIA_IMAGES));
    }
}
