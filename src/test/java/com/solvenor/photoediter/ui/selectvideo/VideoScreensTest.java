package com.solvenor.photoediter.ui.selectvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.cartoonme.artphotoeditor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private void addTwoFolders() throws Exception {
        FakeMediaStore.install();
        addVideo(11, "Camera", "a.mp4");
        addVideo(22, "Downloads", "b.mp4");
        addVideo(11, "Camera", "c.mp4");
    }

    private void addVideo(long bucketId, String bucket, String name) throws Exception {
        File file = folder.newFile(name);
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Video.Media.BUCKET_ID, bucketId);
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, bucket);
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        FakeMediaStore.videos.add(row);
    }

    /** Waits for the screen's loader thread to hand its rows to the grid. */
    private static RecyclerView loadedGrid(Activity activity, int id) throws InterruptedException {
        RecyclerView grid = activity.findViewById(id);
        for (int i = 0; i < 200 && grid.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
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

        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) grid.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Downloads", ((TextView) grid.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        grid.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(22L, next.getLongExtra("video_album_key", 0));
    }

    @Test
    public void folderListsItsVideosAndATapSaysComingSoon() throws Exception {
        addTwoFolders();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSelectActivity.class)
                .putExtra("video_album_key", 11L);
        VideoSelectActivity activity = Robolectric.buildActivity(VideoSelectActivity.class, intent).setup().get();
        RecyclerView grid = loadedGrid(activity, R.id.recyclerVideo);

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
        assertEquals(List.of(1), clicks);
    }

    @Test
    public void withNoCursorTheProgressBarStillGoesAway() throws Exception {
        FakeMediaStore.install();
        FakeMediaStore.noCursor = true;
        AlbumVideoActivity activity = Robolectric.buildActivity(AlbumVideoActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progressBar);
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(activity.findViewById(R.id.recyclerVideoAlbum).getVisibility() != View.VISIBLE);
    }
}
