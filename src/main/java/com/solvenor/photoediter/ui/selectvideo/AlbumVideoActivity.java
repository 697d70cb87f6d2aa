/*
 * Lists the device's video albums in a two-column grid and opens the video list of the tapped
 * album. onCreate sets up the toolbar, then the grid and progress bar, and then starts a
 * background thread. That thread reads MediaStore videos, keeps one entry per bucket and fills the
 * list shared with the adapter. When the scan ends, the UI thread refreshes the adapter, shows the
 * grid and hides the progress bar.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.common.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumVideoActivity extends BaseActivity implements AlbumAdapter.OnAlbumClickListener {
    private static final int SPAN_COUNT = 2;

    private RecyclerView recyclerView;
    private AlbumAdapter adapter;
    /**
     * Shared with the adapter by reference: the loader thread fills this list and the adapter
     * reads it.
     */
    private List<AlbumItem> albums = new ArrayList<>();
    protected ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_video);
        setupToolbar();
        setupRecyclerView();
        loadAlbums();
    }

    private void loadAlbums() {
        // The columns are bucket id, bucket name and file path. The loop reads them through this
        // array's indexes, so their order matters.
        String[] projection = new String[]{
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                albums.clear();
                // Lowers the loader's priority so the scan competes less with the UI thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // With no selection, every external video is returned, sorted by date_added
                // ascending. MediaStore.Images.Media.DATE_ADDED names the same date_added column
                // that the video table has.
                Cursor cursor = AlbumVideoActivity.this.getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        null,
                        null,
                        MediaStore.Images.Media.DATE_ADDED);
                if (cursor == null) {
                    // Nothing to list: the progress bar still goes away.
                    AlbumVideoActivity.this.runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                    return;
                }
                // Holds the bucket ids already added. Only the first row per bucket whose file
                // exists becomes an album, and its path serves as the cover. For example, rows (7,
                // missing a.mp4), (7, b.mp4) and (9, c.mp4) give album 7 with b.mp4 and album 9
                // with c.mp4.
                Set<Long> bucketIdSet = new HashSet<>();
                // An empty cursor already counts as after the last row, so the loop is skipped and
                // the grid shows empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));
                    if (!bucketIdSet.contains(id)) {
                        File file = new File(path);
                        if (file.exists()) {
                            albums.add(new AlbumItem(id,name,path));
                            bucketIdSet.add(id);
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                // The adapter and views may be touched only on the main thread, hence
                // runOnUiThread.
                AlbumVideoActivity.this.runOnUiThread(() -> {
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
     * Must run before loadAlbums, because the loader's UI callbacks use adapter, recyclerView and
     * progressBar.
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerVideoAlbum);
        progressBar = findViewById(R.id.progressBar);
        adapter = new AlbumAdapter(this, albums);
        adapter.setOnAlbumClickListener(this);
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
            actionBar.setTitle(R.string.select_video_album);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes back, and the item is then still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAlbumClick(int position) {
        // The bucket id is put as a long, which is what VideoSelectActivity reads back with
        // getLongExtra.
        Intent intent = new Intent(this, VideoSelectActivity.class);
        intent.putExtra("video_album_key", albums.get(position).getBucketId());
        startActivity(intent);
    }
}
