/*
 * Builds every effect once and attaches each effect's filter to one screen endpoint; the camera
 * input feeds only the selected effect's filter. createFilters must run before initPipeline,
 * because initPipeline reads the first item. The click handlers need pipeline and cameraInput to
 * be set. A pick in the effect list swaps the camera's target. The shutter asks the pipeline for
 * its next frame, savePhoto writes that frame to the cache directory, and openCrop starts the crop
 * screen with it.
 */
package com.solvenor.photoediter.ui.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.camera.core.CameraSelector;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.CameraFiltersBinding;

import com.solvenor.photoediter.common.BaseActivity;
import com.solvenor.photoediter.common.OnViewStateListener;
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
import com.solvenor.photoediter.ui.crop.CropActivity;
import com.solvenor.photoediter.ui.filters.FilterItem;
import com.solvenor.photoediter.ui.filters.FilterListAdapter;
import com.solvenor.photoediter.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.input.CameraPreviewInput;
import project.android.imageprocessing.output.ScreenEndpoint;

/**
 * Live camera preview through the GL pipeline with the effect list below it. The shutter captures
 * the filtered frame and hands it to the crop screen; the switch button flips between the back and
 * front cameras. Without a camera, CameraPreviewInput shows camera_not_available_message.
 */
public class CameraFiltersActivity extends BaseActivity implements OnViewStateListener {

    private CameraFiltersBinding binding;
    /**
     * Filled once by createFilters. Its indices are the positions that the adapter passes back to
     * onViewStateChanged.
     */
    private final List<FilterItem> filterItems = new ArrayList<>();
    /**
     * The effect whose filter cameraInput currently targets. It starts as the first item.
     */
    private FilterEffect currentFilter;
    private FastImageProcessingPipeline pipeline;
    private CameraPreviewInput cameraInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CameraFiltersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Order matters: initPipeline takes filterItems.get(0), and the adapter built next shows
        // the same list.
        createFilters();
        initPipeline();
        setupRecycler();

        binding.btnBack.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        // toggleCamera and setViewSize both need cameraInput, which initPipeline has just created.
        binding.imgChangeCamera.setOnClickListener(v -> cameraInput.toggleCamera());
        binding.imgTakePhoto.setOnClickListener(v -> takePhoto());
        // The input crops its output to the preview area's aspect once that area is laid out.
        binding.previewClip.post(() -> cameraInput.setViewSize(binding.previewClip.getWidth(), binding.previewClip.getHeight()));
    }

    @Override
    protected void onDestroy() {
        pipeline.removeRootRenderer(cameraInput);
        super.onDestroy();
    }

    /**
     * The camera feeds the current effect's filter; every effect's filter is wired to the same
     * output up front, so switching only changes which filter the camera feeds.
     */
    private void initPipeline() {
        pipeline = new FastImageProcessingPipeline();
        binding.fastImageProcessingView.setPipeline(pipeline);
        ScreenEndpoint output = new ScreenEndpoint(pipeline);
        cameraInput = new CameraPreviewInput(this, binding.fastImageProcessingView,
                CameraSelector.LENS_FACING_BACK, null);
        for (FilterItem item : filterItems) {
            item.getEffect().getFilter().addTarget(output);
        }
        currentFilter = filterItems.get(0).getEffect();
        // The selected filter is handed to the pipeline for destruction. selectFilter does the
        // same for each new choice, so every filter that has been shown gets registered.
        pipeline.addFilterToDestroy(currentFilter.getFilter());
        cameraInput.addTarget(currentFilter.getFilter());
        pipeline.addRootRenderer(cameraInput);
        pipeline.startRendering();
        // The first frame sets up the camera texture and starts the camera.
        binding.fastImageProcessingView.requestRender();
    }

    private void setupRecycler() {
        FilterListAdapter adapter = new FilterListAdapter(this, filterItems, this);
        binding.recyclerEffects.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerEffects.setAdapter(adapter);
    }

    @Override
    public void onViewStateChanged(View view, int position, boolean selected, boolean animate) {
        // Effects are compared by reference, so tapping the current effect again does nothing. The
        // selected and animate flags are not consulted.
        if (filterItems.get(position).getEffect() != currentFilter) {
            selectFilter(position);
        }
    }

    private void selectFilter(int position) {
        // Rendering is paused while the camera's target changes and restarted afterwards. A render
        // is then requested so that a frame goes through the new filter.
        pipeline.pauseRendering();
        // Detach the old filter before currentFilter moves on to the new one.
        cameraInput.removeTarget(currentFilter.getFilter());
        currentFilter = filterItems.get(position).getEffect();
        pipeline.addFilterToDestroy(currentFilter.getFilter());
        cameraInput.addTarget(currentFilter.getFilter());
        pipeline.startRendering();
        binding.fastImageProcessingView.requestRender();
    }

    private void takePhoto() {
        // savePhoto receives the next rendered frame, and requestRender makes that frame get
        // drawn.
        pipeline.captureNextFrame(this::savePhoto);
        binding.fastImageProcessingView.requestRender();
    }

    /**
     * Runs on the GL thread with the filtered frame; the crop screen is started from the UI thread.
     */
    private void savePhoto(Bitmap result) {
        // The file name is fixed, so each capture overwrites the last one in the cache directory.
        String path = getCacheDir() + File.separator + "photo.jpg";
        FileUtils.saveBitmapToFile(path, result);
        File file = new File(path);
        runOnUiThread(() -> openCrop(file));
    }

    private void openCrop(File file) {
        // The save runs off the UI thread, so the activity may have finished by the time this
        // runs; in that case nothing is started.
        if (isFinishing() || isDestroyed()) return;
        Intent intent = new Intent(this, CropActivity.class);
        intent.setData(Uri.fromFile(file));
        startActivity(intent);
    }

    private void createFilters() {
        // Same effects, in the same order, as the photo editing screens.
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
            // Only index 0, the pass-through effect, starts marked as selected. This matches the
            // filter that initPipeline attaches.
            filterItems.add(new FilterItem(effects.get(i), i == 0));
        }
    }
}
