/*
 * Lists the videos of one album in a three-column grid. The album's bucket id comes from the
 * video_album_key extra. The toolbar and grid are then set up, and a background thread queries
 * MediaStore for that bucket and fills the list shared with the adapter. When the thread finishes,
 * the UI thread refreshes the grid and hides the progress bar. Tapping a video only shows a
 * coming-soon toast.
 */
package com.solvenor.photoediter.ui.selectvideo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectActivity extends BaseActivity implements VideoAdapter.OnVideoClickListener {
    private static final int SPAN_COUNT = 3;
    /**
     * The bucket whose videos are listed; it is 0 when the extra is missing.
     */
    private long bucketId;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private List<VideoItem> videos = new ArrayList<>();
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);
        Intent intent = getIntent();
        // Read as a long to match what the album screen puts. A missing extra leaves 0, and the
        // query then filters on 0.
        bucketId = intent.getLongExtra("video_album_key", 0);
        setupToolbar();
        setupRecyclerView();
        loadVideos();
    }

    private void loadVideos() {

        Thread thread = new Thread() {
            @Override
            public void run() {
                videos.clear();
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // Display name and file path, which the loop reads by index in this order.
                String[] projection = new String[]{
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DATA,
                };
                // The bucket id is bound as a string selection argument against BUCKET_ID, and
                // rows come back oldest date_added first.
                Cursor cursor = VideoSelectActivity.this.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        MediaStore.Video.Media.BUCKET_ID + " = ?",
                        new String[]{String.valueOf(bucketId)},
                        MediaStore.Video.Media.DATE_ADDED);
                if (cursor == null) {
                    // Nothing to list: the progress bar still goes away.
                    VideoSelectActivity.this.runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                    return;
                }
                // With no matching rows the cursor starts after the last row, so the loop is
                // skipped and the grid shows empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                    // Each row is added as it comes: there is no file-existence check and no
                    // deduplication here.
                    videos.add(new VideoItem(name, path));
                    cursor.moveToNext();
                }
                cursor.close();
                // The adapter and views change only on the main thread.
                VideoSelectActivity.this.runOnUiThread(() -> {
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    interrupt();
                });
            }
        };
        thread.start();
    }


    /**
     * Runs before loadVideos so the loader's UI callbacks find adapter, recyclerView and
     * progressBar already set.
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerVideo);
        progressBar = findViewById(R.id.progressBar);
        adapter = new VideoAdapter(this, videos);
        adapter.setOnVideoClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.select_video);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow triggers back, and the item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onVideoClick(int position) {
        // Shows only a toast; the tapped position is not used.
        Toast.makeText(this, R.string.coming_soon, Toast.LENGTH_SHORT).show();
    }
}
