/*
 * Robolectric tests of the video album screen and the single-folder video screen. Both read the
 * fake media store filled by addTwoFolders: bucket 11 "Camera" holds a.mp4 and c.mp4, and bucket
 * 22 "Downloads" holds b.mp4. The screens load on a background thread, so loadedGrid waits for the
 * grid and then lays it out by hand. The tests check the folder cards, the bucket id passed on a
 * tap, the per-folder list and its coming-soon toast. They also check AlbumAdapter's click
 * position on an unattached holder, and that the progress bar hides when no cursor is returned.
 */
package com.solvenor.photoediter.ui.selectvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.darsh.multipleimageselect.FakeMediaStore;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.ui.ScreenTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    /**
     * The fake video files are created under this per-test folder.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private void addTwoFolders() {
        FakeMediaStore media = FakeMediaStore.install();
        media.add(folder.getRoot(), 11, "Camera", "a.mp4", 1, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        media.add(folder.getRoot(), 22, "Downloads", "b.mp4", 2, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        media.add(folder.getRoot(), 11, "Camera", "c.mp4", 3, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    /** Waits for the screen's loader thread to hand its rows to the grid. */
    private static RecyclerView loadedGrid(Activity activity, int id) throws InterruptedException {
        RecyclerView grid = activity.findViewById(id);
        ScreenTestSupport.await(() -> grid.getVisibility() == View.VISIBLE);
        // Measures and lays out at 480x800 by hand so the grid creates the child views that
        // getChildAt reads.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    @Test
    public void albumGridListsEachFolderAndATapOpensItsVideos() throws Exception {
        addTwoFolders();
        AlbumVideoActivity activity = Robolectric.buildActivity(AlbumVideoActivity.class).setup().get();
        RecyclerView grid = loadedGrid(activity, R.id.recyclerVideoAlbum);

        // Three videos in two buckets give two cards, listed Camera then Downloads.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) grid.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Downloads", ((TextView) grid.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        grid.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoSelectActivity.class.getName(), next.getComponent().getClassName());
        // 22 is the Downloads bucket; the extra defaults to 0 when absent.
        assertEquals(22L, next.getLongExtra("video_album_key", 0));
    }

    @Test
    public void folderListsItsVideosAndATapSaysComingSoon() throws Exception {
        addTwoFolders();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSelectActivity.class)
                .putExtra("video_album_key", 11L);
        VideoSelectActivity activity = Robolectric.buildActivity(VideoSelectActivity.class, intent).setup().get();
        RecyclerView grid = loadedGrid(activity, R.id.recyclerVideo);

        // Bucket 11 holds a.mp4 and c.mp4, and c.mp4 is the second.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("c.mp4", ((TextView) grid.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        grid.getChildAt(1).performClick();
        assertEquals(activity.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFolderCardBoundOutsideALayoutPassReportsItsBoundPosition() {
        List<AlbumItem> albums = new ArrayList<>();
        albums.add(new AlbumItem(11, "Camera", "a.mp4"));
        albums.add(new AlbumItem(22, "Downloads", "b.mp4"));
        AlbumAdapter adapter = new AlbumAdapter(RuntimeEnvironment.getApplication(), albums);
        List<Integer> clicks = new ArrayList<>();
        adapter.setOnAlbumClickListener(clicks::add);
        // A holder that is bound but not (yet) attached has no adapter position (-1).
        AlbumAdapter.AlbumViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 1);

        assertEquals("Downloads", ((TextView) holder.itemView.findViewById(R.id.tvName)).getText().toString());
        holder.itemView.performClick();
        // The listener gets 1, the position passed to onBindViewHolder, rather than an adapter
        // position.
        assertEquals(List.of(1), clicks);
    }

    @Test
    public void withNoCursorTheProgressBarStillGoesAway() throws Exception {
        // With noCursor set, the media query returns no cursor.
        FakeMediaStore.install().noCursor = true;
        AlbumVideoActivity activity = Robolectric.buildActivity(AlbumVideoActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progressBar);
        ScreenTestSupport.await(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, progress.getVisibility());
        // The grid stays hidden when there is nothing to show.
        assertTrue(activity.findViewById(R.id.recyclerVideoAlbum).getVisibility() != View.VISIBLE);
    }
}
