/*
 * Shows the photo from the launching intent's data URI in a zoomable view, lays a decorative frame
 * over it, and saves the combined image. onCreate binds the views, starts a background task that
 * builds the thumbnail list from the frames asset folder, and posts the photo decode. The first
 * full-size frame waits for the first global layout, because scaling needs the container's
 * measured size. loadFrameBitmap writes frameWidth and frameHeight as a side effect, and
 * applyFrameSize then resizes the photo view to match. On apply, the photo container is captured,
 * frameBitmap is drawn on top, and the result is written to a cache file that is handed to
 * DoneActivity.
 */
package com.solvenor.photoediter.ui.filters;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenix.adsmodule.InterstitialAdManager;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.common.BaseActivity;
import com.solvenor.photoediter.ui.DoneActivity;
import com.solvenor.photoediter.utils.FileUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FrameFiltersActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FrameFiltersActivity.class.getSimpleName();
    private ImageViewTouch imageTouch;
    private ProgressBar progressBar;
    private ProgressBar listProgressBar;
    private ImageView frameView;
    private RecyclerView framesRecycler;
    private FrameListAdapter adapter;
    private List<FrameItem> frames = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Starts at -1 so the first tap on any item, item 0 included, loads a frame; the frame shown
     * at first layout does not update this index.
     */
    private int selectedIndex = -1;
    /**
     * Current frame scaled to fit the container; it is drawn at the origin of the captured bitmap
     * on apply and recycled when replaced.
     */
    private Bitmap frameBitmap;
    /**
     * Last measured size of flContain, refreshed on every global layout callback.
     */
    private float viewWidth;
    private float viewHeight;
    /**
     * Pixel size of the most recently scaled frame, written only inside loadFrameBitmap.
     */
    private int frameWidth;
    private int frameHeight;
    /**
     * Lets the default frame load on the first layout callback only, while later callbacks keep
     * updating the measured size.
     */
    private boolean firstLayout = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_filters);
        bindViews();
        setupRecycler();
        loadFrames();
        startLoading();
        FrameLayout flContain = findViewById(R.id.flContain);
        // The container has no size until it is laid out, so the first frame is scaled and shown
        // from this callback rather than from onCreate.
        flContain.getViewTreeObserver().addOnGlobalLayoutListener(() -> onLayoutReady(flContain));
    }

    private void bindViews() {
        imageTouch = findViewById(R.id.imgTouch);
        imageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        frameView = findViewById(R.id.frame);
        progressBar = findViewById(R.id.progressBar);
        listProgressBar = findViewById(R.id.progressBarList);
        findViewById(R.id.imgClose).setOnClickListener(this);
        findViewById(R.id.imgApply).setOnClickListener(this);
    }

    private void setupRecycler() {
        framesRecycler = findViewById(R.id.recyclerFrames);
        adapter = new FrameListAdapter(this, frames);
        // The adapter's animate argument is dropped; only the view, position and selection flag
        // are passed on.
        adapter.setListener((view, pos, isSelected, animate) -> onItemSelected(view, pos, isSelected));
        framesRecycler.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        framesRecycler.setLayoutManager(layoutManager);
    }

    private void startLoading() {
        showProgress();
        // A Handler made on the main thread posts to the main looper, so the decode runs after
        // onCreate returns and the progress bar is already visible.
        new Handler().post(this::loadImage);
    }

    private void loadImage() {
        Uri uri = getIntent().getData();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // No initial matrix; the user can zoom between 0.3x and 5x.
            imageTouch.setImageBitmap(bitmap, null,  0.3f, 5.0f);
            runOnUiThread(this::onImageLoaded);
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(() -> showError(e));
        }
    }

    /**
     * Decodes every numbered frame asset, shrinks it to a thumbnail and adds a FrameItem in index
     * order, so list position i matches frames/i.webp in loadFrameBitmap.
     */
    class FrameLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            listProgressBar.setVisibility(View.VISIBLE);
            framesRecycler.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            frames.clear();
            InputStream inputStream;
            AssetManager assetManager = getResources().getAssets();
            try {
                // Only the number of entries in the folder is used, so the files must be named
                // 0.webp upward; an IOException on any file ends the loop and keeps the items
                // already added.
                String[] frameNames = assetManager.list("frames");
                if (frameNames != null) {
                    inputStream = null;
                    for (int i = 0; i < frameNames.length; i++) {
                        inputStream = assetManager.open("frames" + File.separator
                                + i + ".webp");
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        // Thumbnails are a fifth of the full frame size
                        Bitmap sampleBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5, false);
                        bitmap.recycle();
                        sampleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new ByteArrayOutputStream());
                        // Only the first item is marked selected, matching frame 0, which is
                        // loaded at first layout.
                        frames.add(new FrameItem(sampleBitmap, i == 0));
                    }
                }
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Skips view updates once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            listProgressBar.setVisibility(View.GONE);
            framesRecycler.setVisibility(View.VISIBLE);
            // The adapter was given this same list object, so notifying it shows the newly added
            // items.
            adapter.notifyDataSetChanged();
        }
    }

    private void loadFrames() {
        new FrameLoadTask().execute();
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void onImageLoaded() {
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        // The screen closes only when the ad manager reports the ad closed.
        InterstitialAdManager.getInstance().showInterstitialAd(this, new InterstitialAdManager.AdCloseListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imgApply) {
            applyFrame();
        } else if (id == R.id.imgClose) {
            // The close button takes the same ad-then-finish path as the back key.
            onBackPressed();
        }
    }

    private void applyFrame() {
        progressBar.setVisibility(View.VISIBLE);
        // A fixed cache file name, so each apply overwrites the previous result.
        String path = getCacheDir() + File.separator+ "photo.jpg";
        new Handler().post(() -> saveAndOpen(path));
    }

    /**
     * Composes the photo container capture with the frame and saves it to path, then opens
     * DoneActivity with a file URI; any exception ends in an error toast.
     */
    private void saveAndOpen(String path) {
        try {
            Bitmap resultBitmap = captureFrameLayout();
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(frameBitmap, 0, 0, null);
            FileUtils.saveBitmapToFile(path, resultBitmap);
            resultBitmap.recycle();
            Intent intent = new Intent(this, DoneActivity.class);
            intent.setData(Uri.fromFile(new File(path)));
            startActivity(intent);
            runOnUiThread(this::hideProgress);
        } catch (Exception e) {
            runOnUiThread(() -> showError(e));
        }
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void showError(Exception e) {
        progressBar.setVisibility(View.GONE);
        // The toast text is the error string resource followed directly by the exception message.
        Toast.makeText(this, this.getString(R.string.error) + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Renders flTouch through its drawing cache, builds the bitmap from that cache, then turns the
     * cache off again.
     */
    private Bitmap captureFrameLayout() {
        FrameLayout flTouch = findViewById(R.id.flTouch);
        flTouch.setDrawingCacheEnabled(true);
        flTouch.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(flTouch.getDrawingCache());
        flTouch.setDrawingCacheEnabled(false);
        return bitmap;
    }

    private void onLayoutReady(FrameLayout rootView) {
        viewWidth = rootView.getWidth();
        viewHeight = rootView.getHeight();
        if (firstLayout) {
            firstLayout = false;
            frameBitmap = loadFrameBitmap(0);
            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                frameView.setImageBitmap(frameBitmap);
                applyFrameSize();
            }
        }
    }

    /**
     * Opens frames/<position>.webp and scales it to fit inside the container while keeping its
     * aspect ratio. It returns null on a read error or when a side would be zero or less, as it is
     * before the container is measured.
     */
    private Bitmap loadFrameBitmap(int position) {
        AssetManager assetManager = getResources().getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open("frames" + File.separator
                    + position + ".webp");
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

            float frameWidth = bitmap.getWidth();
            float frameHeight = bitmap.getHeight();

            // Example: a 1080x1440 container has a ratio of 0.75; a 1000x1000 frame (ratio 1)
            // becomes 1080x1080, and an 800x1600 frame (ratio 0.5) becomes 720x1440.
            float viewRatio = viewWidth / viewHeight;
            float frameRatio = frameWidth / frameHeight;

            // Fit the frame inside the container, keeping its aspect ratio
            if (frameRatio >= viewRatio) {
                this.frameWidth = (int) viewWidth;
                this.frameHeight = (int) (frameHeight * viewWidth / frameWidth);
            } else {
                this.frameHeight = (int) viewHeight;
                this.frameWidth = (int)(frameWidth * viewHeight / frameHeight);
            }
            // createScaledBitmap rejects zero or negative sizes, so this returns null instead.
            if (this.frameWidth <= 0 || this.frameHeight <= 0) {
                return null;
            }
            // Scales with filtering off; the result has exactly the size stored in the fields
            // above.
            return Bitmap.createScaledBitmap(bitmap, this.frameWidth, this.frameHeight, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives the photo view the frame's size so the photo sits under the frame; this only works if
     * the view's parent is a FrameLayout, because of the cast below.
     */
    private void applyFrameSize() {
        setImageSize(frameWidth, frameHeight);
    }

    private void setImageSize(int width, int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.imageTouch.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageTouch.setLayoutParams(layoutParams);
    }

    private void scrollToItem(View v, int position) {
        // The offset centres the tapped item; for example, a 1080-wide list and a 200-wide item
        // give 540 - 100 = 440.
        int padding = framesRecycler.getWidth() / 2 - v.getWidth() / 2;
        layoutManager.scrollToPositionWithOffset(position, padding);
    }

    public void onItemSelected(View view, int pos, boolean isSelected) {
        // Repeated taps on the already selected item do nothing.
        if (pos != selectedIndex) {
            selectedIndex = pos;
            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                frameBitmap.recycle();
            }
            frameBitmap = loadFrameBitmap(pos);
            // If loading fails, the frame view, the photo size and the list scroll are all left
            // unchanged.
            if (frameBitmap != null) {
                frameView.setImageBitmap(frameBitmap);
                applyFrameSize();
                scrollToItem(view, pos);
            }
        }
    }

    private void showSaveError(IOException e) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(FrameFiltersActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the media scanner to index the saved file, then shows its path in a dialog whose OK
     * button only dismisses it.
     */
    private void showSavedDialog(String path) {
        progressBar.setVisibility(View.GONE);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));

        new AlertDialog.Builder(FrameFiltersActivity.this)
                .setTitle(getString(R.string.saved_to_file))
                .setMessage(path)
                .setPositiveButton(getString(R.string.permission_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
    }

    /**
     * Writes a quality-100 JPEG to path, then reports success or the IOException on the UI thread.
     */
    private void saveBitmap(String path, Bitmap bitmap) {
        try {
            FileOutputStream fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            runOnUiThread(() -> showSavedDialog(path));
        } catch (IOException e) {
            runOnUiThread(() -> showSaveError(e));
        }
    }

    private void saveBitmapToFile(Bitmap bitmap) {
        String outputPath = ImageFileUtils.createOutputPath();
        // A null output path returns before the progress bar is shown, so nothing is saved.
        if (outputPath == null) return;
        progressBar.setVisibility(View.VISIBLE);
        new Handler().post(() -> saveBitmap(outputPath, bitmap));
    }

    /**
     * Builds the same capture-plus-frame image as saveAndOpen, but saves it to an output path and
     * shows a dialog instead of opening the next screen.
     */
    private void saveFrame() {
        Bitmap bitmap = captureFrameLayout();
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(frameBitmap, 0, 0, null);
        saveBitmapToFile(bitmap);
    }
}
