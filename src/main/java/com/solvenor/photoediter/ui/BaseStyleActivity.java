/*
 * Base activity that loads a picture from a file URI, runs it through a GPU image pipeline with
 * one chosen effect filter attached at a time, and shows captured frames in a PictureView while a
 * RecyclerView lists the effects. A subclass calls setContentView, then bindViews, then
 * initWithImage, then restoreState once its own setup is done. A selection travels from
 * onViewStateChanged through selectFilterWithCallback, a posted switchFilter, a frame capture on
 * the render thread and back to the UI thread in onFilterRendered. Every render request takes a
 * new renderToken, and only a result whose token is still the latest replaces outputBitmap. Filter
 * position, tools visibility and three filter parameters survive recreation through the saved
 * Bundle.
 */
package com.solvenor.photoediter.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.common.OnViewStateListener;
import com.solvenor.photoediter.dialog.DownloadDialog;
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
import com.solvenor.photoediter.ui.deep.Arm64StyleActivity;
import com.solvenor.photoediter.ui.deep.GridSpacingItemDecoration;
import com.solvenor.photoediter.ui.deep.StyleUtils;
import com.solvenor.photoediter.ui.deep.model.AICartoonStyle;
import com.solvenor.photoediter.ui.deep.model.StyleCategory;
import com.solvenor.photoediter.ui.filters.FilterItem;
import com.solvenor.photoediter.ui.filters.FilterListAdapter;
import com.solvenor.photoediter.ui.purchase.BaseBillingActivity;
import com.solvenor.photoediter.utils.AssetPackHelper;
import com.solvenor.photoediter.utils.ConfigUtils;
import com.solvenor.photoediter.views.PictureView;

import java.util.ArrayList;
import java.util.List;

import access.AccessType;
import kotlin.Unit;
import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.input.BitmapInput;
import project.android.imageprocessing.output.ScreenEndpoint;

public abstract class BaseStyleActivity extends BaseBillingActivity implements OnViewStateListener,
        FilterEffect.PreviewHost {

    // ── Bundle keys ───────────────────────────────────────────────────────────

    private static final String KEY_FILTER_POSITION  = "base_style_cartoon_filter_position";
    /**
     * Written by onSaveInstanceState and read by restoreState; the three parameter keys are read
     * back with a NaN default, so a missing value is skipped rather than applied.
     */
    private static final String KEY_TOOLS_VISIBLE    = "base_style_cartoon_tools_visible";
    private static final String KEY_CONTRAST         = "base_style_cartoon_param_contrast";
    private static final String KEY_BRIGHTNESS       = "base_style_cartoon_param_brightness";
    private static final String KEY_SATURATION       = "base_style_cartoon_param_saturation";

    // Grid spacing / span count for landscape mode
    private static final int SPAN_COUNT          = 3;
    /**
     * Converted to pixels by multiplying with the display density; at density 3.0 this gives 36
     * px.
     */
    private static final int GRID_SPACING_DP     = 12;

    // ── UI fields ─────────────────────────────────────────────────────────────
    private FastImageProcessingView fastImageView;
    private LinearLayout toolsLayout;
    private RecyclerView filterList;
    private TextView doneButton;
    private ProgressBar progressBar;
    private AppCompatImageView frameButton;
    protected DownloadDialog loadingDialog;

    // ── Pipeline fields ───────────────────────────────────────────────────────
    private FastImageProcessingPipeline pipeline;
    /**
     * Compared with the tapped item's effect to decide between switching filters and toggling the
     * tools panel; when null, any tap switches.
     */
    private FilterEffect currentEffect = null;
    // The effect whose filter is attached to the input; resetFilterState clears only currentEffect.
    private FilterEffect attachedEffect = null;
    /**
     * BitmapInput over sourceBitmap and root renderer of the pipeline; it feeds the screen
     * endpoint directly and the attached effect's filter.
     */
    private GLTextureOutputRenderer pipelineInput;
    private PictureView pictureView;
    protected Bitmap sourceBitmap;
    private SeekBar intensitySeekBar;
    /**
     * Latest captured frame shown by pictureView; applyBitmapIfCurrent recycles it on replacement
     * unless isBitmapInUse reports it in use.
     */
    protected Bitmap outputBitmap;

    // ── Adapter + shared state ────────────────────────────────────────────────
    private FilterListAdapter filterAdapter;
    /**
     * The list index is the adapter position and the position saved in the Bundle; index 0 starts
     * selected.
     */
    protected final List<FilterItem> filterItems = new ArrayList<>();
    protected List<AICartoonStyle> styles = new ArrayList<>();
    private Bundle savedState; // stored in onCreate, consumed in restoreState()
    /**
     * Raised for each render request; a captured frame is applied only if its token still equals
     * this value, so an older capture that finishes late cannot replace a newer one.
     */
    private int renderToken = 0;
    /**
     * Set when a filter is requested, before its frame is ready, so a save in the middle of a
     * render stores the requested position.
     */
    private int currentPosition = 0;
    /**
     * Set on every selection before onFilterChanged runs, so an override reads the new values.
     */
    protected boolean isUserDriven = false;
    protected boolean filterSelected = true;
    protected String currentFilterId = "none";

    String imagePath;

    private LinearLayoutManager layoutManager;

    // ── Subclass overrides ────────────────────────────────────────────────────

    protected void onFilterChanged() {}

    /**
     * Binds the shared views and loads the cartoon styles. Call after setContentView().
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void bindViews() {
        // The activity's styles list is filled synchronously from the stored tree so it is usable
        // before the download finishes.
        styles.addAll(ConfigUtils.Companion.getInstance().loadStyleTree(this));
        // The stored tree shows at once; a fresh copy from Storage replaces it when it arrives.
        ConfigUtils.Companion.getInstance().downloadStyleTree(this, downloaded -> {
            // The refill is skipped once the activity is destroyed; the lambda returns Unit
            // because the callback is a Kotlin function type.
            if (downloaded && !isDestroyed()) {
                styles.clear();
                styles.addAll(ConfigUtils.Companion.getInstance().loadStyleTree(this));
            }
            return Unit.INSTANCE;
        });
        // These views are used by initWithImage and the loading helpers, so bindViews must run
        // before them.
        fastImageView = findViewById(R.id.fastImage);
        progressBar = findViewById(R.id.progressBar);
        filterList = findViewById(R.id.rvCartoon);
        pictureView = findViewById(R.id.imageView);
        toolsLayout = findViewById(R.id.lnCartoonTools);
        frameButton = findViewById(R.id.btnFrame);
        doneButton = findViewById(R.id.ibtDone);
        intensitySeekBar = findViewById(R.id.seekbarIntensity);
    }

    /**
     * Allows subclasses to report whether a bitmap is still referenced elsewhere.
     * Default: not in use, safe to recycle.
     */
    protected boolean isBitmapInUse(Bitmap bitmap) { return false; }

    // ── initWithImage — call setContentView() before this ────────────────────

    protected void initWithImage(Uri fileUri) {
        // The filter list must exist before loadImage, which reads item 0 and wires every item's
        // filter into the pipeline.
        buildFilterList();
        // hide tools panel first, then updateToolsVisibility resolves the visibility for position 0.
        toolsLayout.setVisibility(View.GONE);
        // With the panel hidden, this shows it only when item 0's effect has filters and fills it
        // with that effect's controls.
        updateToolsVisibility(0);
        loadImage(fileUri);
        setupRecyclerView();
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept until restoreState, which clears it so the saved state is applied once.
        savedState = savedInstanceState;
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setupBilling();
    }

    @Override
    protected void onDestroy() {
        // The input leaves the pipeline before its source bitmap is recycled.
        pipeline.removeRootRenderer(pipelineInput);
        // recycleBitmap already guards against null and already-recycled bitmaps.
        recycleBitmap(sourceBitmap);
        // The output bitmap is kept when a subclass reports it still in use.
        if (!isBitmapInUse(outputBitmap)) {
            recycleBitmap(outputBitmap);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the ads container hides as soon as premium access is
        // granted.
        if (hasPremiumAccess()) {
            View lnAds = findViewById(R.id.lnAds);
            if (lnAds != null) lnAds.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when the list is empty or the position is out of range; restoreState
        // then reads the -1 default and returns.
        if (filterItems == null || filterItems.isEmpty()) return;
        // Save the last requested filter position.
        int safe = currentPosition;
        if (safe < 0 || safe >= filterItems.size()) return;
        outState.putInt(KEY_FILTER_POSITION, safe);
        outState.putBoolean(KEY_TOOLS_VISIBLE,
                toolsLayout != null && toolsLayout.getVisibility() == View.VISIBLE);
        // Parameters come from the filter of the requested position, which may still be rendering.
        BasicFilter filter = filterItems.get(safe).getEffect().getFilter();
        if (filter != null) {
            outState.putFloat(KEY_CONTRAST,   filter.getParameter(FilterEffect.PARAM_CONTRAST));
            outState.putFloat(KEY_BRIGHTNESS, filter.getParameter(FilterEffect.PARAM_BRIGHTNESS));
            outState.putFloat(KEY_SATURATION, filter.getParameter(FilterEffect.PARAM_SATURATION));
        }
    }

    // ── Wait for layout, then compute grid span item width ────────────────────

    protected void observeItemWidth(RecyclerView rv, int spanCount, int spacingPx, ItemWidthListener listener) {
        // The width is recomputed on every layout pass, and also at once if the list already has a
        // width.
        rv.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
                onLayoutChanged(rv, spanCount, spacingPx, listener, v, l, t, r, b, ol, ot, or, ob));
        if (rv.getWidth() > 0) {
            computeItemWidth(rv, spanCount, spacingPx, listener);
        }
    }

    private void computeItemWidth(RecyclerView rv, int spanCount, int spacingPx, ItemWidthListener listener) {
        // Space left after padding and spanCount + 1 gaps, split evenly; a 1080 px list, no
        // padding, 36 px spacing and 3 spans gives (1080 - 144) / 3 = 312.
        int width = (rv.getWidth() - rv.getPaddingStart() - rv.getPaddingEnd() - spacingPx * (spanCount + 1)) / spanCount;
        // A width of zero or less, as before layout or with too much spacing, is not reported.
        if (width > 0) {
            listener.onItemWidthComputed(width);
        }
    }

    public void selectFilter(int position) {
        selectFilterWithCallback(position, null);
    }

    // ── Position tracking (for onSaveInstanceState) ───────────────────────────

    public void selectFilterWithCallback(int position, @Nullable Runnable onReady) {
        // The new token makes every earlier pending render stale; the switch is posted so it runs
        // after the current UI message, with loading shown and tools hidden meanwhile.
        currentPosition = position;
        showLoading();
        toolsLayout.setVisibility(View.GONE);
        int token = ++renderToken;
        new Handler().post(() -> switchFilter(position, token, onReady));
    }

    protected AccessType getFilterTier(int position) {
        // FREE is returned before the adapter exists and for negative positions.
        return filterAdapter != null && position >= 0
                ? filterAdapter.getAccessType(position) : AccessType.FREE;
    }

    // Arm64 builds get the AI categories once the asset pack is downloaded.
    protected List<StyleCategory> getStyleCategories() {
        // Only Arm64StyleActivity instances get the AI categories, and only once the asset pack is
        // on the device.
        if (BaseStyleActivity.this instanceof Arm64StyleActivity) {
            if (AssetPackHelper.getInstance(this).isPackDownloaded()) {
                return StyleUtils.INSTANCE.getAiCategories();
            }
            return StyleUtils.INSTANCE.getCartoonCategories();
        }
        return StyleUtils.INSTANCE.getCartoonDeepArtCategories();
    }

    public interface ItemWidthListener {
        void onItemWidthComputed(int width);
    }

    // ── Pipeline / image loading ──────────────────────────────────────────────

    private void loadImage(Uri fileUri) {
        // The pipeline and endpoint are created before the URI is checked, so pipeline is non-null
        // even when loading ends in an error.
        currentEffect = filterItems.get(0).getEffect();
        pipeline = new FastImageProcessingPipeline();
        fastImageView.setPipeline(pipeline);

        ScreenEndpoint output = new ScreenEndpoint(pipeline);

        if (fileUri == null) {
            showErrorAndFinish();
            return;
        }

        imagePath = fileUri.getPath();
        // decodeFile returns null for a missing or unreadable file, which shows the error toast
        // and finishes.
        sourceBitmap = BitmapFactory.decodeFile(fileUri.getPath());
        if (sourceBitmap == null) {
            showErrorAndFinish();
            return;
        }

        // scale down ảnh
        sourceBitmap = scaleToMaxSize(sourceBitmap);

        // Blank bitmap with the source's size and config; the first captured frame replaces it.
        outputBitmap = Bitmap.createBitmap(
                sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                sourceBitmap.getConfig()
        );

        // The input draws straight to the endpoint, so the picture renders even with no effect
        // filter attached.
        pipelineInput = new BitmapInput(fastImageView, sourceBitmap);
        pipelineInput.addTarget(output);

        // Show the source image in pictureView immediately so it is never blank
        // while filters are being applied.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            pictureView.setProcessedBitmap(sourceBitmap);
            pictureView.invalidate();
        }

        // wire all filters ONCE
        for (FilterItem item : filterItems) {
            // Each effect's filter targets the same endpoint once; a later switch only changes
            // which filter the input feeds.
            item.getEffect().getFilter().addTarget(output);
        }

        pipeline.addRootRenderer(pipelineInput);

        // The GL view is sized to the input before the first selection renders.
        if (pipelineInput != null) {
            adjustPreviewSize();
        }

        // select default (IMPORTANT: after wiring)
        selectFilter(0);
    }

    private void onLayoutChanged(RecyclerView rv, int spanCount, int spacingPx, ItemWidthListener listener,
            View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        computeItemWidth(rv, spanCount, spacingPx, listener);
    }

    /**
     * Runs on the UI thread; the bitmap is applied only for the latest token, and only then are
     * loading hidden and onReady run.
     */
    private void onFilterRendered(int token, Bitmap result, Runnable onReady) {
        if (isFinishing() || isDestroyed()) return;
        if (applyBitmapIfCurrent(token, result)) {
            pictureView.invalidate();
        }
        // A stale result leaves the loading state to the render still pending.
        if (token != renderToken) return;
        hideLoading();
        if (onReady != null) onReady.run();
    }

    // ── Post-render callback (called from GL thread, crosses to UI thread) ────

    private void postFilterRendered(int token, Runnable onReady, Bitmap result) {
        // The capture callback arrives on the render thread; views may only be touched after
        // crossing to the UI thread.
        runOnUiThread(() -> onFilterRendered(token, result, onReady));
    }

    // ── Filter switching (runs on UI thread via Handler) ─────────────────────

    private void switchFilter(int newPosition, int token, Runnable onReady) {
        // Rendering pauses while targets change; the old filter is detached and handed to the
        // pipeline to destroy, the new one attached, and the capture registered before
        // requestRender so the next drawn frame is the one captured.
        if (isFinishing() || isDestroyed()) return;

        pipeline.pauseRendering();

        // The filter attached last is detached, also when resetFilterState has cleared
        // currentEffect.
        if (attachedEffect != null) {
            pipelineInput.removeTarget(attachedEffect.getFilter());
            pipeline.addFilterToDestroy(attachedEffect.getFilter());
        }

        // Both fields point to the new effect, so a later resetFilterState still leaves the
        // attached filter known for detaching.
        currentEffect = filterItems.get(newPosition).getEffect();
        attachedEffect = currentEffect;
        pipelineInput.addTarget(currentEffect.getFilter());
        pipeline.startRendering();
        pipeline.captureNextFrame(result -> postFilterRendered(token, onReady, result));

        fastImageView.requestRender();
    }

    /**
     * Same apply step as onFilterRendered, but the loading state and callbacks are left alone.
     */
    private void showPreview(int token, Bitmap result) {
        if (isFinishing() || isDestroyed()) return;
        if (applyBitmapIfCurrent(token, result)) {
            pictureView.invalidate();
        }
    }

    // ── Post rendered bitmap to UI thread ────────────────────────────────────

    private void postPreview(int token, Bitmap result) {
        runOnUiThread(() -> showPreview(token, result));
    }

    // ── Restore intensity params + tools after state reset ────────────────────

    private void restoreFilterParams(int newPosition, float contrast, float brightness,
            float saturation, boolean wasToolsVisible) {
        // NaN marks a parameter missing from the Bundle; parameters are set only when the effect
        // has filters, and the panel is reopened only if it was visible and the effect has
        // controls to show.
        if (isFinishing() || isDestroyed()) return;

        FilterEffect effect = filterItems.get(newPosition).getEffect();
        BasicFilter imgFilter = effect.getFilterCount() > 0 ? effect.getFilter() : null;

        if (imgFilter != null) {
            if (!Float.isNaN(contrast))   imgFilter.setParameter(FilterEffect.PARAM_CONTRAST,   contrast);
            if (!Float.isNaN(brightness)) imgFilter.setParameter(FilterEffect.PARAM_BRIGHTNESS, brightness);
            if (!Float.isNaN(saturation)) imgFilter.setParameter(FilterEffect.PARAM_SATURATION, saturation);
        }

        if (wasToolsVisible && effect.getFilterCount() > 0) {
            toolsLayout.setVisibility(View.VISIBLE);
            effect.populateLayout(this, toolsLayout);
        }
    }

    private void notifyAdapterChanged() {
        if (filterAdapter != null) filterAdapter.notifyDataSetChanged();
    }

    private void adjustPreviewSize() {
        // The GL view takes the input's pixel size, e.g. 3000 by 2000 for a 3000 x 2000 image, and
        // is made fully transparent; the visible result is pictureView with captured frames.
        float videoWidth  = pipelineInput.getWidth();
        float videoHeight = pipelineInput.getHeight();

        ViewGroup.LayoutParams layoutParams = fastImageView.getLayoutParams();
        layoutParams.height = (int) videoHeight;
        layoutParams.width  = (int) videoWidth;
        fastImageView.setLayoutParams(layoutParams);

        fastImageView.setAlpha(0.0f);
    }

    /**
     * The order here fixes each effect's adapter position, which the saved filter position depends
     * on; only the first item starts selected.
     */
    void buildFilterList() {
        List<FilterEffect> effectList = new ArrayList<>();

        effectList.add(new PassThroughEffect());
        effectList.add(new AnimeEffect(this));
        effectList.add(new StampEffect(this));
        effectList.add(new PaintEffect(this));
        effectList.add(new GlitchEffect(this));
        effectList.add(new HalftoneEffect(this));
        effectList.add(new EmbossEffect(this));
        effectList.add(new VignetteEffect(this));
        effectList.add(new OilPaintEffect(this));
        effectList.add(new WatercolorEffect(this));
        effectList.add(new SketchEffect(this));
        effectList.add(new CrazyEffect(this));
        effectList.add(new PopEffect());
        effectList.add(new ColorBoostEffect(this));
        effectList.add(new GrainEffect(this));
        effectList.add(new BlurEffect(this));
        effectList.add(new BrightnessEffect(this));
        effectList.add(new ContrastEffect(this));
        effectList.add(new SaturationEffect(this));
        effectList.add(new OilEffect(this));
        effectList.add(new NoirEffect(this));
        effectList.add(new OriginalEffect());
        effectList.add(new SepiaEffect(this));
        effectList.add(new VintageEffect(this));
        effectList.add(new DuotoneEffect(this));
        effectList.add(new FadeEffect(this));
        effectList.add(new CrossHatchEffect(this));
        effectList.add(new LomoEffect(this));

        for (int i = 0; i < effectList.size(); i++) {
            filterItems.add(new FilterItem(effectList.get(i), i == 0));
        }
    }

    /**
     * Captures the next frame of whichever filter is attached, without switching or showing
     * loading; a switch still pending then counts as stale, so its onFilterRendered neither hides
     * loading nor runs its callback.
     */
    public void renderFilterPreview() {
        int token = ++renderToken;
        pipeline.captureNextFrame(result -> postPreview(token, result));
        fastImageView.requestRender();
    }

    private void setupRecyclerView() {
        filterAdapter = new FilterListAdapter(this, filterItems, this);

        // Landscape uses a grid of SPAN_COUNT columns with spacing and measured item widths;
        // portrait uses the horizontal list manager.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        if (isLandscape) {
            filterList.setLayoutManager(new GridLayoutManager(getApplicationContext(), SPAN_COUNT));
        } else {
            filterList.setLayoutManager(layoutManager);
        }
        filterList.setItemAnimator(new DefaultItemAnimator());
        filterList.setAdapter(filterAdapter);

        if (isLandscape) {
            // GRID_SPACING_DP times density, truncated to whole pixels.
            int spacingPx = (int) (GRID_SPACING_DP * getResources().getDisplayMetrics().density);
            filterList.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, spacingPx));
            observeItemWidth(filterList, SPAN_COUNT, spacingPx, itemWidth -> applyItemWidth(itemWidth));
        }
    }

    private void applyItemWidth(int itemWidth) {
        setItemWidthAndRefresh(filterList, itemWidth);
    }

    /**
     * Nothing is cleared before the adapter exists; attachedEffect is kept, so the next switch
     * still detaches the attached filter.
     */
    protected void resetFilterState() {
        if (filterAdapter != null) {
            filterAdapter.clearSelection();
            currentEffect = null;
        }
    }

    // ── Restore state — call after the full subclass initialisation is complete ─

    protected void restoreState() {
        // The saved Bundle is taken and cleared first, so a second call does nothing.
        Bundle savedInstanceState = savedState;
        savedState = null;
        if (savedInstanceState == null || filterItems == null) return;

        int saved = savedInstanceState.getInt(KEY_FILTER_POSITION, -1);
        if (saved < 0 || saved >= filterItems.size()) return;

        if (filterAdapter != null) {
            filterAdapter.setSelectedPosition(saved);
        }
        boolean wasToolsVisible = savedInstanceState.getBoolean(KEY_TOOLS_VISIBLE, false);
        float contrast   = savedInstanceState.getFloat(KEY_CONTRAST,   Float.NaN);
        float brightness = savedInstanceState.getFloat(KEY_BRIGHTNESS, Float.NaN);
        float saturation = savedInstanceState.getFloat(KEY_SATURATION, Float.NaN);

        Runnable applyParams = () -> restoreFilterParams(saved, contrast, brightness, saturation, wasToolsVisible);

        // Position 0 is already selected by loadImage, so its parameters apply at once; another
        // position is switched first and the parameters applied in onReady after its frame
        // arrives.
        if (saved == 0) {
            applyParams.run();
        } else {
            filterSelected  = true;
            currentFilterId = filterItems.get(saved).getEffect().getId();
            onFilterChanged();
            selectFilterWithCallback(saved, applyParams);
        }
    }

    @Override
    public void onViewStateCleared() {}

    @Override
    public void onViewStateChanged(View v, int position, boolean wasEnabled, boolean isEnabled) {
        // Out-of-range positions are ignored; tapping a new effect switches, centres and notifies,
        // tapping the current one toggles the tools panel.
        if (position < 0 || position >= filterItems.size()) return;
        isUserDriven = isEnabled;
        filterSelected  = true;
        currentFilterId = filterItems.get(position).getEffect().getId();
        if (filterItems.get(position).getEffect() != currentEffect) {
            selectFilter(position);
            centerItem(v, position);
            onFilterChanged();
        } else {
            updateToolsVisibility(position);
        }
    }

    // ── Show/hide loading overlay ─────────────────────────────────────────────

    private void hideLoading() {
        // Done and frame buttons are re-enabled only here, after the latest render has arrived.
        progressBar.setVisibility(View.GONE);
        doneButton.setEnabled(true);
        frameButton.setEnabled(true);
    }

    // Centres the tapped item in a horizontal list; grids just scroll to it.
    private void centerItem(View view, int position) {
        RecyclerView.LayoutManager lm = filterList.getLayoutManager();
        if (lm instanceof LinearLayoutManager && !(lm instanceof GridLayoutManager)) {
            // Offset that places the item's left edge so it sits mid-list; a 1080 px list and 200
            // px item give 540 - 100 = 440.
            int centerOffset = filterList.getWidth() / 2 - view.getWidth() / 2;
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, centerOffset);
        } else {
            filterList.scrollToPosition(position);
        }
    }

    /**
     * Makes any pending capture stale without starting a new render.
     */
    protected void bumpRenderToken() {
        renderToken++;
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        doneButton.setEnabled(false);
        frameButton.setEnabled(false);
    }

    // Shows the result only if it belongs to the latest render request; stale results are recycled.
    private boolean applyBitmapIfCurrent(int token, Bitmap result) {
        // A stale result is recycled unless it is the shown output or in use; a current result
        // replaces the output, which is cleared from the view before recycling so the view never
        // draws a recycled bitmap.
        if (token != renderToken) {
            if (result != null && result != outputBitmap
                    && !result.isRecycled() && !isBitmapInUse(result)) {
                result.recycle();
            }
            return false;
        }
        if (outputBitmap != null && !outputBitmap.isRecycled() && !isBitmapInUse(outputBitmap)) {
            pictureView.setProcessedBitmap(null);
            outputBitmap.recycle();
        }
        outputBitmap = result;
        // A null or recycled result leaves outputBitmap unusable and returns false, so nothing is
        // invalidated.
        if (outputBitmap != null && !outputBitmap.isRecycled()) {
            pictureView.setProcessedBitmap(outputBitmap);
            return true;
        }
        return false;
    }

    protected void refreshFilterList() {
        if (filterAdapter != null) filterAdapter.notifyDataSetChanged();
    }

    private void updateToolsVisibility(int position) {
        // Acts as a toggle: a hidden panel opens only for an effect with filters, and an open
        // panel always closes.
        if (toolsLayout.getVisibility() == View.GONE) {
            FilterEffect effect = filterItems.get(position).getEffect();
            if (effect != null) {
                if (effect.getFilterCount() > 0) {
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

    private Bitmap scaleToMaxSize(Bitmap src) {
        // The longer side is capped at 3000 px keeping aspect ratio; 6000 x 4000 gives ratio 2 and
        // 3000 x 2000, 4000 x 3000 gives 3000 x 2250.
        float MAX = 3000f;
        int w = src.getWidth();
        int h = src.getHeight();
        if (Math.max(w, h) > MAX) {
            float ratio = Math.max(w, h) / MAX;
            w = (int) (w / ratio);
            h = (int) (h / ratio);
            // The false flag turns off bilinear filtering during scaling.
            return Bitmap.createScaledBitmap(src, w, h, false);
        }
        return src;
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    // Applies a new item width; when it changed, the pool is cleared and the refresh
    // is deferred to the next frame.
    private void setItemWidthAndRefresh(RecyclerView rv, int itemWidth) {
        if (filterAdapter == null) return;
        // Nothing happens when the adapter reports the width unchanged; otherwise pooled views
        // sized for the old width are dropped and the refresh runs after the current layout pass.
        if (!filterAdapter.setItemWidth(itemWidth)) return;
        rv.getRecycledViewPool().clear();
        rv.post(this::notifyAdapterChanged);
    }

    private void showErrorAndFinish() {
        // Used for a null URI and for a file that cannot be decoded; the activity closes after the
        // toast.
        Toast.makeText(this, getString(R.string.sorry), Toast.LENGTH_SHORT).show();
        finish();
    }

}
