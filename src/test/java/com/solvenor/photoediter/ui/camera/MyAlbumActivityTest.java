/*
 * Robolectric tests of the album screen against a FakeMediaStore installed before each test. Each
 * test adds images to named buckets and either grants READ_MEDIA_IMAGES or not, then checks what
 * the screen shows. The grid lists only the "CartoonMe" bucket, a tap opens PreviewImageActivity
 * at the tapped position, a store without such images shows the empty state, and without the
 * permission the allow button requests it.
 */
package com.solvenor.photoediter.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.darsh.multipleimageselect.FakeMediaStore;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.ui.ScreenTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private FakeMediaStore media;

    @Before
    public void setUp() {
        media = FakeMediaStore.install();
    }

    /**
     * The id is used both as the file name (id + ".png") and as the store entry's id.
     */
    private void addImage(long id, String bucket) {
        media.add(folder.getRoot(), 0, bucket, id + ".png", id);
    }

    private static void grantPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * An explicit measure and layout at 480x800 gives the grid children, so getChildAt finds the
     * tapped cell.
     */
    private static RecyclerView laidOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    @Test
    public void gridListsSavedImagesAndATapOpensThePreviewAtThatImage() throws Exception {
        grantPhotos();
        // Four images, three in "CartoonMe": the grid count of 3 shows the "Camera" image is left
        // out.
        addImage(1, "CartoonMe");
        addImage(2, "Camera");
        addImage(3, "CartoonMe");
        addImage(4, "CartoonMe");
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerImage);
        // The images load off the main thread, so the test waits until the adapter has rows.
        ScreenTestSupport.await(() -> grid.getAdapter().getItemCount() > 0);

        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNotifyEmpty).getVisibility());
        // Child 2 is the third "CartoonMe" image, and it must arrive as position_key 2.
        laidOut(grid).getChildAt(2).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(PreviewImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("position_key", -1));

        // The preview is built from the very intent the album started, so the extras carry over
        // unchanged.
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, intent).setup().get();
        ViewPager2 pager = preview.findViewById(R.id.viewPager);
        ScreenTestSupport.await(() -> pager.getAdapter().getItemCount() > 0);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void withNoSavedImagesTheEmptyStateShows() throws Exception {
        // Only a "Camera" image exists, so no saved image matches; the permission is granted, so
        // the permission panel stays hidden.
        grantPhotos();
        addImage(1, "Camera");
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        View empty = activity.findViewById(R.id.tvNotifyEmpty);
        ScreenTestSupport.await(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyAnimationView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llAccessPermission).getVisibility());
    }

    @Test
    public void withoutPermissionAllowAccessAsksForIt() {
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAccessPermission).getVisibility());
        // The earlier request, possibly null, is kept so the assertion proves the tap made a new
        // request rather than re-reading an old one.
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();

        activity.findViewById(R.id.tv_allow_access_permission).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(before, request);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_MEDIA_IMAGES));
    }
}
