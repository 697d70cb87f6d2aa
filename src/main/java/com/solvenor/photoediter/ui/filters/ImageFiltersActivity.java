/*
 * Applies a chosen effect to one photo and lets the user carry the result on to the next screens.
 * onCreate builds the effect list, then loads the image named by the intent URI, scales it to at
 * most 3000 px on its longer side and feeds it into a GL pipeline: BitmapInput, then the selected
 * effect's filter, then one shared ScreenEndpoint. Choosing an effect detaches the old filter,
 * attaches the new one and captures the next frame as a bitmap. That bitmap replaces
 * filteredBitmap and is shown in the zoomable view. The selected position, the visibility of the
 * tools panel and three filter parameters are saved across recreation, and the done and frame
 * buttons write a picture to the cache before starting the next activity.
 */
package com.solvenor.photoediter.ui.filters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanbenix.adsmodule.InterstitialAdManager;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.App;
import com.solvenor.photoediter.common.BaseActivity;
import com.solvenor.photoediter.common.OnViewStateListener;
import com.solvenor.photoediter.dialog.ExitDialog;
import com.solvenor.photoediter.effects.AnimeEffect;
import com.solvenor.photoediter.effects.BlurEffect;
import com.solvenor.photoediter.effects.BrightnessEffect;
import com.solvenor.photoediter.effects.ColorBoostEffect;
import com.solvenor.photoediter.effects.ContrastEffect;
import com.solvenor.photoediter.effects.CrazyEffect;
import com.solvenor.photoediter.effects.CrossHatchEffect;
import com.solvenor.photoediter.effects.DuotoneEffect;
import com.solvenor.photoediter.effects.EmbossEffect;
import com.solvenor.photoediter.effects.FadeEffect;
import com.solvenor.photoediter.effects.FilterEffect;
import com.solvenor.photoediter.effects.GlitchEffect;
import com.solvenor.photoediter.effects.GrainEffect;
import com.solvenor.photoediter.effects.HalftoneEffect;
import com.solvenor.photoediter.effects.LomoEffect;
import com.solvenor.photoediter.effects.NoirEffect;
import com.solvenor.photoediter.effects.OilEffect;
import com.solvenor.photoediter.effects.OilPaintEffect;
import com.solvenor.photoediter.effects.OriginalEffect;
import com.solvenor.photoediter.effects.PaintEffect;
import com.solvenor.photoediter.effects.PassThroughEffect;
import com.solvenor.photoediter.effects.PopEffect;
import com.solvenor.photoediter.effects.SaturationEffect;
import com.solvenor.photoediter.effects.SepiaEffect;
import com.solvenor.photoediter.effects.SketchEffect;
import com.solvenor.photoediter.effects.StampEffect;
import com.solvenor.photoediter.effects.VignetteEffect;
import com.solvenor.photoediter.effects.VintageEffect;
import com.solvenor.photoediter.effects.WatercolorEffect;
import com.solvenor.photoediter.ui.DoneActivity;
import com.solvenor.photoediter.ui.crop.CropActivity;
import com.solvenor.photoediter.ui.deep.Arm32StyleActivity;
import com.solvenor.photoediter.ui.deep.Arm64StyleActivity;
import com.solvenor.photoediter.utils.AppSettings;
import com.solvenor.photoediter.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import es.dmoral.toasty.Toasty;
import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.input.BitmapInput;
import project.android.imageprocessing.output.ScreenEndpoint;

/**
 * Implements OnViewStateListener so the filter list adapter can report taps, and PreviewHost so an
 * effect given this activity in populateLayout can ask for a fresh preview through
 * renderFilterPreview.
 */
public class ImageFiltersActivity extends BaseActivity implements OnViewStateListener,
        FilterEffect.PreviewHost {

    // region Constants
    private static final String TOOLS_VISIBLE_KEY = "image_filters_tools_visible";
    /**
     * Parameter keys are written only when the selected effect has a filter, so restoreState reads
     * NaN for any missing key and leaves that parameter alone.
     */
    private static final String CONTRAST_KEY      = "image_filters_param_contrast";
    private static final String BRIGHTNESS_KEY    = "image_filters_param_brightness";
    private static final String SATURATION_KEY    = "image_filters_param_saturation";
    private static final String POSITION_KEY      = "image_filters_position";
    // endregion

    // region Filter list
    private final List<FilterItem> filterItems          = new ArrayList<>();
    /**
     * The effect whose filter is attached to inputSource; applyFilterAt detaches this one before
     * attaching the next, so it has to match what is really attached.
     */
    private       FilterEffect     currentFilter        = null;
    /**
     * Updated as soon as a switch is requested, before its frame is rendered; onSaveInstanceState
     * stores it.
     */
    private       int              selectedPosition     = 0;
    private       FilterListAdapter adapter;
    private       LinearLayoutManager layoutManager;
    // endregion

    // region Views
    private FastImageProcessingView imageView;
    private ProgressBar             progressBar;
    private RecyclerView            recyclerView;
    /**
     * Shows every captured bitmap; the GL view is only the render surface and is set to alpha 0 in
     * resizeImageView.
     */
    private ImageViewTarget         zoomImageView;
    private LinearLayout            toolsLayout;
    private AppCompatImageView      frameButton;
    private TextView                doneButton;
    // endregion

    // region Image data
    Bitmap       originalBitmap;
    /**
     * Holds the last captured frame; each new capture recycles the previous one, and at first it
     * is a blank bitmap of the original's size and config.
     */
    private Bitmap       filteredBitmap;
    private FastImageProcessingPipeline pipeline;
    private GLTextureOutputRenderer inputSource;
    /**
     * Filesystem path from the intent URI, reused by the crop and style intents.
     */
    String       imagePath;
    // endregion

    // region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filters);

        setupToolbar();
        bindViews();

        // createFilters has to run before updateToolsVisibility and initData, which both read
        // filterItems[0]; hiding the panel first makes updateToolsVisibility(0) take its GONE
        // branch, so the panel opens only if item 0's effect group is above 0.
        createFilters();
        toolsLayout.setVisibility(View.GONE);
        updateToolsVisibility(0);

        // On a missing or undecodable image this shows an error and calls finish, but onCreate
        // still runs the steps below.
        initData();

        // The adapter must exist before restoreState, which marks the saved item through it.
        setupRecycler();
        restoreState(savedInstanceState);
        setupFrameButton();

        doneButton.setOnClickListener(this::onDoneClicked);

        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back shows the exit dialog; choosing exit shows an interstitial ad, and the
                // activity finishes when the ad manager calls finishActivity.
                ExitDialog.create(ImageFiltersActivity.this)
                        .setOnExitClickListener(v -> showAdThenFinish(v))
                        .show();
            }

            private void showAdThenFinish(View v) {
                InterstitialAdManager.getInstance().showInterstitialAd(ImageFiltersActivity.this, this::finishActivity);
            }

            private void finishActivity() {
                ImageFiltersActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the input from the pipeline before recycling the bitmaps it was built from.
        pipeline.removeRootRenderer(inputSource);
        recycleBitmap(originalBitmap);
        recycleBitmap(filteredBitmap);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the list is empty or the position is out of range, nothing is saved; restoreState
        // then reads -1 and restores nothing.
        if (filterItems.isEmpty()) return;
        int safePosition = selectedPosition;
        if (safePosition < 0 || safePosition >= filterItems.size()) return;
        outState.putInt(POSITION_KEY, safePosition);
        outState.putBoolean(TOOLS_VISIBLE_KEY, toolsLayout != null && toolsLayout.getVisibility() == View.VISIBLE);
        FilterEffect effect = filterItems.get(safePosition).getEffect();
        // The parameters come from the filter of the selected item, which is also the one
        // applyFilterParams writes them back to.
        BasicFilter filter = effect.getFilter();
        if (filter != null) {
            outState.putFloat(CONTRAST_KEY,   filter.getParameter(FilterEffect.CONTRAST));
            outState.putFloat(BRIGHTNESS_KEY, filter.getParameter(FilterEffect.BRIGHTNESS));
            outState.putFloat(SATURATION_KEY, filter.getParameter(FilterEffect.SATURATION));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routes the toolbar up arrow through the back dispatcher, so it shows the same exit
            // dialog as the back key.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // endregion

    // region Setup

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void bindViews() {
        imageView     = findViewById(R.id.fastImage);
        progressBar   = findViewById(R.id.progress);
        recyclerView  = findViewById(R.id.recycler);
        zoomImageView = findViewById(R.id.image);
        toolsLayout   = findViewById(R.id.lnTools);
        frameButton   = findViewById(R.id.btnFrame);
        doneButton    = findViewById(R.id.ibtDone);
    }

    private void initData() {
        // Set before any pipeline work so that the first applyFilterAt has a filter to detach.
        currentFilter    = filterItems.get(0).getEffect();
        pipeline         = new FastImageProcessingPipeline();
        imageView.setPipeline(pipeline);
        // One endpoint shared by all filters; whichever filter is attached to the input renders to
        // it.
        ScreenEndpoint output = new ScreenEndpoint(pipeline);

        Uri data = getIntent().getData();
        if (data == null) {
            showLoadError();
            return;
        }

        imagePath = data.getPath();
        // decodeFile yields null for a missing or unreadable file, which is handled just below.
        originalBitmap = BitmapFactory.decodeFile(data.getPath());
        if (originalBitmap == null) {
            showLoadError();
            return;
        }
        originalBitmap = scaleDownBitmap(originalBitmap);
        // A blank placeholder, so filteredBitmap is non-null before the first capture arrives;
        // saveAndDone copies it.
        filteredBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());

        inputSource = new BitmapInput(imageView, originalBitmap);
        inputSource.addTarget(output);

        // The zoom view shows the unfiltered picture until the first captured frame replaces it.
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            zoomImageView.setImageBitmap(originalBitmap);
        }
        zoomImageView.setDisplayType(it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        // Every effect's filter targets the same output up front, so a switch only has to change
        // which filter the input feeds.
        for (FilterItem item : filterItems) {
            item.getEffect().getFilter().addTarget(output);
        }

        pipeline.addRootRenderer(inputSource);

        if (inputSource != null) {
            resizeImageView();
        }

        // Renders the first frame through item 0; the switch itself is posted, so it runs after
        // onCreate returns.
        selectFilter(0);
    }

    private void setupRecycler() {
        adapter = new FilterListAdapter(this, filterItems, this);
        // Landscape uses a vertical list and portrait a horizontal one; scrollToItem reads this
        // orientation to pick width or height.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int orientation = isLandscape ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
        layoutManager = new LinearLayoutManager(getApplicationContext(), orientation, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        if (filterItems.isEmpty()) return;
        // -1 marks "nothing saved", and any out-of-range value is treated the same way.
        int savedPosition = savedInstanceState.getInt(POSITION_KEY, -1);
        if (savedPosition < 0 || savedPosition >= filterItems.size()) return;
        if (adapter != null) adapter.selectItem(savedPosition);
        boolean toolsVisible = savedInstanceState.getBoolean(TOOLS_VISIBLE_KEY, false);
        float savedContrast   = savedInstanceState.getFloat(CONTRAST_KEY,   Float.NaN);
        float savedBrightness = savedInstanceState.getFloat(BRIGHTNESS_KEY, Float.NaN);
        float savedSaturation = savedInstanceState.getFloat(SATURATION_KEY, Float.NaN);
        // The parameters must be applied only after the saved filter is attached, otherwise they
        // would be set on a filter that is then swapped out.
        Runnable afterFilterReady = () -> applyFilterParams(savedPosition, savedContrast, savedBrightness, savedSaturation, toolsVisible);
        // Position 0 is the one initData already selects, so only another position needs its own
        // switch; the callback then runs once that switch's frame has been shown.
        if (savedPosition != 0) {
            selectFilterWithCallback(savedPosition, afterFilterReady);
        } else {
            afterFilterReady.run();
        }
    }

    private void applyFilterParams(int position, float savedContrast, float savedBrightness, float savedSaturation, boolean toolsVisible) {
        if (isFinishing() || isDestroyed()) return;
        FilterEffect effect = filterItems.get(position).getEffect();
        // Only effects whose group is above 0 get parameters restored or a tools panel; the others
        // keep their defaults.
        BasicFilter filter = effect.getEffectGroup() > 0 ? effect.getFilter() : null;
        if (filter != null) {
            if (!Float.isNaN(savedContrast))   filter.setParameter(FilterEffect.CONTRAST,   savedContrast);
            if (!Float.isNaN(savedBrightness)) filter.setParameter(FilterEffect.BRIGHTNESS, savedBrightness);
            if (!Float.isNaN(savedSaturation)) filter.setParameter(FilterEffect.SATURATION, savedSaturation);
        }
        if (toolsVisible && effect.getEffectGroup() > 0) {
            toolsLayout.setVisibility(View.VISIBLE);
            // populateLayout rebuilds the panel contents for this effect, so the restored values
            // show in its controls.
            effect.populateLayout(this, toolsLayout);
        }
    }

    private void setupFrameButton() {
        frameButton.setOnClickListener(this::onFrameClicked);
    }

    private void onFrameClicked(View v) {
        saveAndFrame();
    }

    private void onDoneClicked(View v) {
        saveAndDone();
    }

    // endregion

    // region Filter logic

    public void selectFilter(int position) {
        selectFilterWithCallback(position, null);
    }

    public void selectFilterWithCallback(int position, @Nullable Runnable onComplete) {
        // Position, loading state and panel are updated at once, but the switch is posted to the
        // current thread's looper, so it runs after the current event has finished.
        selectedPosition = position;
        showLoading();
        toolsLayout.setVisibility(View.GONE);
        new Handler().post(() -> applyFilterAt(position, onComplete));
    }

    private void applyFilterAt(int position, Runnable onComplete) {
        // A posted switch may arrive while the activity is finishing; it then does nothing, and
        // onComplete is not run.
        if (isFinishing() || isDestroyed()) return;
        // Rendering is paused while the input's targets change and resumed once the new filter is
        // attached.
        pipeline.pauseRendering();
        inputSource.removeTarget(currentFilter.getFilter());

        currentFilter = filterItems.get(position).getEffect();
        pipeline.addFilterToDestroy(currentFilter.getFilter());
        inputSource.addTarget(currentFilter.getFilter());

        pipeline.startRendering();
        // The capture callback hands the frame to applyFilterResult, which moves it to the UI
        // thread before any view is touched.
        pipeline.captureNextFrame(result -> applyFilterResult(onComplete, result));
        imageView.requestRender();
    }

    private void applyFilterResult(Runnable onComplete, Bitmap result) {
        runOnUiThread(() -> showFilteredBitmap(result, onComplete));
    }

    /**
     * The new bitmap goes on the view before the old one is recycled, so the view never holds a
     * recycled bitmap. A null or recycled result leaves the view and filteredBitmap as they were.
     */
    private void showFilteredBitmap(Bitmap result, Runnable onComplete) {
        if (isFinishing() || isDestroyed()) return;
        if (result != null && !result.isRecycled()) {
            zoomImageView.setImageBitmap(result);
            if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
                filteredBitmap.recycle();
            }
            filteredBitmap = result;
        }
        // Loading is cleared even when the capture gave no usable bitmap, so the buttons are
        // enabled again; onComplete runs last, once the frame is on screen.
        hideLoading();
        if (onComplete != null) onComplete.run();
    }

    private void refreshPipeline() {
        // Reattaches the current filter and resumes rendering, undoing a pauseRendering without
        // changing the selected effect.
        inputSource.addTarget(currentFilter.getFilter());
        pipeline.startRendering();
        imageView.requestRender();
    }

    private void savePipelineResult() {
        // The next rendered frame goes to saveToGallery instead of the preview.
        pipeline.captureNextFrame(this::saveToGallery);
        imageView.requestRender();
    }

    private void updateToolsVisibility(int position) {
        // Works as a toggle: a visible panel is hidden, and a hidden one opens (and is refilled)
        // only for an effect whose group is above 0.
        if (toolsLayout.getVisibility() == View.GONE) {
            FilterEffect effect = filterItems.get(position).getEffect();
            if (effect != null) {
                if (effect.getEffectGroup() > 0) {
                    toolsLayout.setVisibility(View.VISIBLE);
                    effect.populateLayout(this, toolsLayout);
                } else {
                    toolsLayout.setVisibility(View.GONE);
                }
            }
        } else {
            toolsLayout.setVisibility(View.GONE);
        }
    }

    private void scrollToItem(View view, int position) {
        // Offset that centres the tapped item along the list. For example, a recycler 1080 px wide
        // with a 200 px item gives 540 - 100 = 440; the vertical (landscape) list uses heights.
        int centredOffset = layoutManager.getOrientation() == LinearLayoutManager.VERTICAL
                ? (recyclerView.getHeight() / 2) - (view.getHeight() / 2)
                : (recyclerView.getWidth() / 2) - (view.getWidth() / 2);
        // The offset is measured from the list's start edge, so the tapped item lands centred.
        layoutManager.scrollToPositionWithOffset(position, centredOffset);
    }

    // endregion

    // region Save / Share

    private void saveAndShare() {
        // Captures the next frame, writes it as photo.png in the cache and hands the file to the
        // share helper from inside the capture callback.
        Toasty.info(this, getString(R.string.open_tools), Toast.LENGTH_SHORT).show();
        final String outputPath = getCacheDir() + File.separator + "photo.png";
        pipeline.captureNextFrame(result -> saveAndShare(outputPath, result));
        imageView.requestRender();
    }

    private void saveAndShare(String outputPath, Bitmap result) {
        FileUtils.saveBitmapToFile(outputPath, result);
        File file = new File(outputPath);
        FileUtils.shareImageWithPermissions(file, this);
    }

    private void saveAndFrame() {
        // Buttons stay disabled until openFrameActivity has started the frame screen.
        showLoading();
        final String outputPath = getCacheDir() + File.separator + "photo.png";
        // The same cache name photo.png is reused, so each frame export overwrites the last.
        pipeline.captureNextFrame(result -> this.saveAndOpenFrame(outputPath, result));
        imageView.requestRender();
    }

    private void saveAndOpenFrame(String outputPath, Bitmap result) {
        FileUtils.saveBitmapToFile(outputPath, result);
        File file = new File(outputPath);
        // Starting the activity and clearing the loading state have to happen on the UI thread,
        // but the capture callback is not guaranteed to run there.
        runOnUiThread(() -> openFrameActivity(file));
    }

    private void openFrameActivity(File file) {
        Intent intent = new Intent(ImageFiltersActivity.this, FrameFiltersActivity.class);
        intent.setData(Uri.fromFile(file));
        startActivity(intent);
        hideLoading();
    }

    private void saveAndDone() {
        showLoading();
        // The worker gets its own copy, as the UI thread may recycle filteredBitmap meanwhile.
        Bitmap toSave = filteredBitmap.copy(filteredBitmap.getConfig(), false);
        // The JPEG is written on a plain thread so the UI thread does not block on file I/O.
        new Thread(() -> saveAndOpenDone(toSave)).start();
        imageView.requestRender();
    }

    /**
     * Runs on the worker thread from saveAndDone and writes the copy of filteredBitmap as JPEG to
     * a fixed cache name. Each save overwrites the previous file.
     */
    private void saveAndOpenDone(Bitmap toSave) {
        String path = getCacheDir() + File.separator + "photo.jpg";
        FileUtils.saveBitmapToFile(path, toSave);
        runOnUiThread(() -> openDoneActivity(path));
    }

    private void openDoneActivity(String path) {
        Intent intent = new Intent(ImageFiltersActivity.this, DoneActivity.class);
        intent.setData(Uri.fromFile(new File(path)));
        startActivity(intent);
        hideLoading();
    }

    private void saveToGallery(Bitmap result) {
        // If no output path can be made, the frame is neither saved nor announced.
        String path = ImageFileUtils.createOutputPath();
        if (path == null) return;
        FileUtils.saveBitmapToFile(path, result);
        runOnUiThread(() -> showSavedDialog(result, path));
        // A media-scanner broadcast with a file URI so the saved image appears in gallery apps.
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }

    private void showSavedDialog(Bitmap result, String path) {
        // A rate value of 0 shows the preview with the rate prompt; the handlers below store -1,
        // 1, 2 or 3, and any non-zero value shows only the plain saved-to dialog with the path.
        if (AppSettings.getRateApp() == 0) {
            showSavedPreview(result);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.saved_to_file))
                    .setMessage(path)
                    .setPositiveButton(getString(R.string.permission_ok), new OkClickListener(this))
                    .show();
        }
    }

    private void showSavedPreview(Bitmap result) {
        View saveLayout = new MaterialDialog.Builder(this)
                .cancelable(false)
                .customView(R.layout.dialog_saved, true)
                .positiveText(R.string.yes_funny)
                .onPositive((dialog, action) -> showRateDialog(dialog, action))
                .negativeText(getString(R.string.no))
                .onNegative((dialog, action) -> onSavedDialogClosed(dialog, action))
                .show()
                .getCustomView();
        // The custom view or the bitmap may be unusable; the preview image is set only when both
        // are present.
        if (saveLayout != null) {
            ImageView imgSaved = saveLayout.findViewById(R.id.imgSaved);
            if (result != null && !result.isRecycled()) {
                imgSaved.setImageBitmap(result);
            }
        }
    }

    private void showRateDialog(MaterialDialog dialog, DialogAction action) {
        new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_rate, true)
                .positiveText(R.string.rate_it_now)
                .onPositive((_dialog, _action) -> onRateConfirmed(_dialog, _action))
                .negativeText(R.string.remind_me_later)
                .onNegative((_dialog, _action) -> onRateRemindLater(_dialog, _action))
                .neutralText(R.string.no_thanks)
                .onNeutral((_dialog, _action) -> onRateNoThanks(_dialog, _action))
                .cancelable(false)
                .show();
    }

    private static void onSavedDialogClosed(MaterialDialog dialog, DialogAction action) {
        // Closing the saved preview with "no" stores -1, which stops the preview from being
        // offered on later saves.
        AppSettings.setRateApp(-1);
    }

    private void onRateConfirmed(MaterialDialog dialog, DialogAction action) {
        AppSettings.setRateApp(1);
        openRatePage(this);
        Toasty.info(this, getResources().getString(R.string.thank_support), Toast.LENGTH_LONG).show();
    }

    private static void onRateRemindLater(MaterialDialog dialog, DialogAction action) {
        AppSettings.setRateApp(2);
    }

    private static void onRateNoThanks(MaterialDialog dialog, DialogAction action) {
        AppSettings.setRateApp(3);
    }

    public void openRatePage(Context context) {
        // Tries the store app first; an ActivityNotFoundException falls back to the store's web
        // page opened with a plain view intent.
        Uri uri = Uri.parse("market://details?id=com.solvenor.cartoonme.artphotoeditor");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setPackage("com.android.vending");
        // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in a task of its own.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        App.recordOpenTime();
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.solvenor.cartoonme.artphotoeditor")));
        }
    }

    private void openCropActivity(DialogInterface dialog, int which) {
        Intent cropIntent = new Intent(ImageFiltersActivity.this, CropActivity.class);
        // The extras tell the crop screen where it was opened from and which file to load,
        // alongside the file URI.
        cropIntent.putExtra("from_key", "from_deep");
        cropIntent.putExtra("path_key", imagePath);
        cropIntent.setData(Uri.fromFile(new File(imagePath)));
        startActivity(cropIntent);
        dialog.dismiss();
    }

    // endregion

    // region Style

    private void openStyleOrCrop() {
        // Only a square image goes straight to the style screen; any other shape first asks the
        // user to crop.
        if (originalBitmap.getWidth() == originalBitmap.getHeight()) {
            Class styleClass = isArm64Device() ? Arm64StyleActivity.class : Arm32StyleActivity.class;
            Intent intent = new Intent(this, styleClass);
            intent.setData(Uri.fromFile(new File(imagePath)));
            startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.pro_cartoon_effects);
            builder.setMessage(R.string.crop_message);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.crop, (dialog, which) -> openCropActivity(dialog, which));
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismissDialog(dialog, which));
            builder.create().show();
        }
    }

    private boolean isArm64Device() {
        try {
            // SUPPORTED_ABIS lists ABIs in order of preference, so entry 0 is the device's primary
            // ABI; any exception, such as an empty array, yields false.
            return android.os.Build.SUPPORTED_ABIS[0].equals("arm64-v8a");
        } catch (Exception ignored) {
            return false;
        }
    }

    // endregion

    // region UI helpers

    private void showLoading() {
        // Disabling both buttons keeps a second save or export from starting while a capture or
        // switch is pending.
        progressBar.setVisibility(View.VISIBLE);
        doneButton.setEnabled(false);
        frameButton.setEnabled(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        doneButton.setEnabled(true);
        frameButton.setEnabled(true);
    }

    private void resizeImageView() {
        float imageWidth  = inputSource.getWidth();
        float imageHeight = inputSource.getHeight();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The GL view is sized to the input's pixel size so frames are captured at full
        // resolution, then hidden with alpha 0 because the zoom view does the displaying.
        params.height = (int) imageHeight;
        params.width  = (int) imageWidth;
        imageView.setLayoutParams(params);
        imageView.setAlpha(0f);
    }

    private void showLoadError() {
        Toast.makeText(this, getString(R.string.sorry), Toast.LENGTH_SHORT).show();
        finish();
    }

    // endregion

    // region Bitmap recycling
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    private Bitmap scaleDownBitmap(Bitmap bitmap) {
        // Only images whose longer side exceeds 3000 px are scaled. For example, 4000x3000 gives
        // ratio 1.333 and becomes 3000x2250, and 6000x2000 gives ratio 2 and becomes 3000x1000;
        // smaller images come back as the same object.
        if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > 3000f) {
            float ratio = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 3000f;
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / ratio), (int) (bitmap.getHeight() / ratio), false);
        }
        return bitmap;
    }
    // endregion

    // region Filter effect creation

    void createFilters() {
        // The order of this list defines the positions the adapter and the saved state use, so
        // reordering it changes which effect a saved position restores.
        List<FilterEffect> effects = new ArrayList<>();
        effects.add(new PassThroughEffect());
        effects.add(new AnimeEffect(this));
        effects.add(new StampEffect(this));
        effects.add(new PaintEffect(this));
        effects.add(new GlitchEffect(this));
        effects.add(new HalftoneEffect(this));
        effects.add(new EmbossEffect(this));
        effects.add(new VignetteEffect(this));
        effects.add(new OilPaintEffect(this));
        effects.add(new WatercolorEffect(this));
        effects.add(new SketchEffect(this));
        effects.add(new CrazyEffect(this));
        effects.add(new PopEffect());
        effects.add(new ColorBoostEffect(this));
        effects.add(new GrainEffect(this));
        effects.add(new BlurEffect(this));
        effects.add(new BrightnessEffect(this));
        effects.add(new ContrastEffect(this));
        effects.add(new SaturationEffect(this));
        effects.add(new OilEffect(this));
        effects.add(new NoirEffect(this));
        effects.add(new OriginalEffect());
        effects.add(new SepiaEffect(this));
        effects.add(new VintageEffect(this));
        effects.add(new DuotoneEffect(this));
        effects.add(new FadeEffect(this));
        effects.add(new CrossHatchEffect(this));
        effects.add(new LomoEffect(this));

        for (int i = 0; i < effects.size(); i++) {
            // The flag is true only for index 0, the item that initData selects first.
            filterItems.add(new FilterItem(effects.get(i), i == 0));
        }
    }

    // endregion

    @Override
    public void onViewStateChanged(View view, int viewPosition, boolean isSelected, boolean isFocused) {
        // The effects are compared by identity: tapping another effect switches to it and centres
        // it, and tapping the current one toggles its tools panel.
        if (filterItems.get(viewPosition).getEffect() != currentFilter) {
            selectFilter(viewPosition);
            scrollToItem(view, viewPosition);
        } else {
            updateToolsVisibility(viewPosition);
        }
    }

    @Override
    public void renderFilterPreview() {
        // Called when an effect's controls change a parameter; the next frame is captured and
        // shown the way a switch result is, but without the loading state or a callback.
        pipeline.captureNextFrame(this::showBitmapOnUiThread);
        imageView.requestRender();
    }

    private void showBitmapOnUiThread(Bitmap result) {
        runOnUiThread(() -> showBitmap(result));
    }

    private void showBitmap(Bitmap result) {
        // Same replacement rule as showFilteredBitmap: the new bitmap goes on the view before the
        // old one is recycled, and a null or recycled result changes nothing.
        if (isFinishing() || isDestroyed()) return;
        if (result != null && !result.isRecycled()) {
            zoomImageView.setImageBitmap(result);
            if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
                filteredBitmap.recycle();
            }
            filteredBitmap = result;
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
