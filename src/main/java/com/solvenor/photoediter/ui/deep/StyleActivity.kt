/*
 * Runs the photo style screen: the photo can take a GPU effect or a deep-art style, and the result
 * can be mixed over the original and then saved. The subclass supplies the model executor and says
 * whether a model download comes first. The view model holds that executor and one job per style
 * name. A tap on a style goes through the premium and share checks in onStyleClick. It then passes
 * to applyStyle, which may first wait for the asset pack, and then shows the result layered over
 * the source in imageView. selectedStyle is the shared state: it decides which result is on
 * screen, what Done and Frame save, and whether a finished job may still draw.
 */
package com.solvenor.photoediter.ui.deep

import access.AccessType
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ActivityStyleBinding
import app.stylize.CloseableWorker
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import com.google.android.play.core.assetpacks.AssetPackStatus
import com.solvenor.cartoonme.artphotoeditor.R
import com.solvenor.photoediter.dialog.DownloadDialog
import com.solvenor.photoediter.dialog.UnlockFeatureDialog
import com.solvenor.photoediter.ui.BaseStyleActivity
import com.solvenor.photoediter.ui.deep.model.CartoonStyleCategory
import com.solvenor.photoediter.ui.deep.model.Style
import com.solvenor.photoediter.ui.deep.model.StyleCategory
import com.solvenor.photoediter.ui.purchase.PurchaseActivity
import com.solvenor.photoediter.utils.AppSettings
import com.solvenor.photoediter.utils.AssetPackHelper
import com.solvenor.photoediter.utils.ShareHelper
import com.solvenor.photoediter.views.PictureView
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * The style screen of both ABIs: the GPU effect list of BaseStyleActivity ("Cartoon" tab), the
 * deep-art style tabs run by the subclass's model executor, the mix controls, Done and Frame.
 */
abstract class StyleActivity : BaseStyleActivity() {
    /**
     * onCreate reads this right after super.onCreate returns, so createContentView must already
     * have inflated it by then.
     */
    lateinit var binding: ActivityStyleBinding
    /**
     * A viewModels() instance outlives a configuration change, so the executor and the finished
     * style results carry over to the recreated screen.
     */
    private val viewModel: DeepArtStyleViewModel by viewModels()
    private lateinit var categoryAdapter: StyleCategoryAdapter
    private lateinit var deepArtAdapter: StyleAdapter
    private var shareHelper: ShareHelper? = null

    /** The style shown in imageView, or null while a GPU effect is shown. */
    private var selectedStyle: Style? = null
    /**
     * The action waiting for the asset pack. It runs once on COMPLETED and is dropped on FAILED or
     * when the dialog is cancelled.
     */
    private var onPackReady: (() -> Unit)? = null
    /**
     * This one instance is passed to downloadAssetPack and removed in onDestroy, so it must stay
     * the same object. runOnUiThread moves each update to the UI thread before it touches views.
     */
    private val packListener = AssetPackStateUpdateListener { state -> runOnUiThread { onPackState(state) } }

    /** Builds the worker that runs the styles' models on this device. */
    protected abstract fun createExecutor(): CloseableWorker

    /** True while the styles' models still have to be fetched before a style can run. */
    protected open fun needsModelDownload(): Boolean = false

    override fun createContentView(): View {
        binding = ActivityStyleBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        shareHelper = ShareHelper(this)
        // The executor is built only when the view model has none, so a recreated screen keeps the
        // executor it already had.
        if (viewModel.getExecutor() == null) {
            // A model runtime that cannot load leaves no executor; a style tap then reports
            // the error.
            try {
                viewModel.replaceExecutor(createExecutor())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        bindViews()
        initWithImage(intent.data)
        // initWithImage can end the activity, and the setup below is then skipped.
        if (isFinishing) return
        setupStyleLists()
        setupMixTools()
        binding.ibtDone.setOnClickListener { saveAndGo(::goDoneCoroutine) }
        binding.btnFrame.setOnClickListener { saveAndGo(::goFrameCoroutine) }
        // This runs last, after the adapters and listeners it may drive exist.
        restoreState()
    }

    override fun onBillingSetupFinished() {
        // hasPremiumAccess is checked here, after billing has connected, and the ad row is hidden
        // when it holds.
        if (hasPremiumAccess()) binding.lnAds.visibility = View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        shareHelper?.unregisterShareReceiver()
        loadingDialog?.dismiss()
        // Without this, a late pack update could reach this destroyed screen through the listener.
        AssetPackHelper.getInstance(this).unregisterListener(packListener)
        super.onDestroy()
    }

    /** Style results belong to the view model's cache, which recycles them itself. */
    override fun isBitmapInUse(bitmap: Bitmap?): Boolean = viewModel.isCached(bitmap)

    /** A GPU effect replaces the style result on screen. */
    override fun onFilterChanged() {
        // Effect changes made while no style is shown leave the tools alone.
        if (selectedStyle == null) return
        selectedStyle = null
        deepArtAdapter.clearSelection()
        binding.lnDeepArtTools.visibility = View.GONE
        // With no original, normal mode and full opacity, imageView shows the effect result by
        // itself.
        binding.imageView.setOriginalBitmap(null)
        binding.imageView.setOverlayMode(PictureView.MODE_NORMAL)
        binding.imageView.setOpacity(1f)
    }

    private fun setupStyleLists() {
        val categories = styleCategories
        categoryAdapter = StyleCategoryAdapter(categories) { category, _, _ -> showCategory(category) }
        binding.rvCategory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvCategory.adapter = categoryAdapter

        deepArtAdapter = StyleAdapter(this)
        deepArtAdapter.setOnStyleClickListener { style, _, _, _, isPro -> onStyleClick(style, isPro) }
        // In landscape the styles form a 3-column grid. The gaps come from dp times density, so 12
        // dp at density 2 gives 24 px.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val spacingPx = (GRID_SPACING_DP * resources.displayMetrics.density).toInt()
            binding.rvDeepArt.layoutManager = GridLayoutManager(this, SPAN_COUNT)
            binding.rvDeepArt.addItemDecoration(GridSpacingItemDecoration(SPAN_COUNT, spacingPx))
            // setItemSize returns true only when the width changed. The refresh is posted, so it
            // runs after the current layout pass.
            observeItemWidth(binding.rvDeepArt, SPAN_COUNT, spacingPx) { width ->
                if (deepArtAdapter.setItemSize(width)) binding.rvDeepArt.post { deepArtAdapter.notifyDataSetChanged() }
            }
        } else {
            binding.rvDeepArt.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        }
        binding.rvDeepArt.adapter = deepArtAdapter
        // The category flagged as selected opens first. If none is flagged, no tab content is
        // shown yet.
        categories.firstOrNull { it.isSelected }?.let { showCategory(it) }
    }

    /** The "Cartoon" tab shows the GPU effects; every other tab its file's styles. */
    private fun showCategory(category: StyleCategory) {
        val isCartoon = category is CartoonStyleCategory
        binding.lnCartoon.visibility = if (isCartoon) View.VISIBLE else View.GONE
        binding.rvDeepArt.visibility = if (isCartoon) View.GONE else View.VISIBLE
        if (isCartoon) return
        deepArtAdapter.setStyles(StyleUtils.loadStyles(this, category.filePath))
        // The highlight follows the style on screen only when this tab's list contains a style of
        // that name.
        selectedStyle?.let { if (deepArtAdapter.findPositionByName(it.name) >= 0) deepArtAdapter.selectStyle(it) }
    }

    private fun onStyleClick(style: Style, isPro: Boolean) {
        val unlocked = hasPremiumAccess()
        when {
            isPro && !unlocked -> {
                // The tap is not applied, so the highlight goes back to the style still on screen,
                // or to none.
                deepArtAdapter.selectStyle(selectedStyle)
                startActivity(Intent(this, PurchaseActivity::class.java))
            }
            // Share styles open freely for premium users and after the unlock count is reached.
            // Otherwise the share dialog opens.
            style.type == AccessType.SHARE_UNLOCK && !unlocked && !AppSettings.isStyleUnlocked() -> showShareUnlock(style)
            else -> applyStyle(style)
        }
    }

    /** Three shares of the app unlock the share styles (AppSettings counts them). */
    private fun showShareUnlock(style: Style) {
        deepArtAdapter.selectStyle(selectedStyle)
        val dialog = UnlockFeatureDialog(
            this, R.drawable.ic_share_unlock, getString(R.string.unlock_style_title),
            getString(R.string.unlock_style_subtitle), getString(R.string.unlock_style_share),
            showProgress = true, current = AppSettings.getShareUnlockStyleCount()
        )
        dialog.setOnOkListener {
            shareHelper?.shareText {
                // Each finished share adds one to the stored count and moves the dialog's
                // progress. Once AppSettings reports the unlock, the dialog closes and the tapped
                // style is applied.
                val count = AppSettings.getShareUnlockStyleCount() + 1
                AppSettings.setShareUnlockStyleCount(count)
                dialog.updateProgress(count)
                if (AppSettings.isStyleUnlocked()) {
                    dialog.dismiss()
                    deepArtAdapter.selectStyle(style)
                    applyStyle(style)
                }
            }
        }.setOnPremiumListener {
            dialog.dismiss()
            startActivity(Intent(this, PurchaseActivity::class.java))
        }.show()
    }

    private fun applyStyle(style: Style) {
        if (needsModelDownload()) {
            // The action calls applyStyle again, so needsModelDownload is checked again once the
            // pack arrives.
            downloadModelsThen { applyStyle(style) }
            return
        }
        val executor = viewModel.getExecutor()
        val source = sourceBitmap
        // A missing executor, for example one whose runtime failed to load in onCreate, or a
        // missing or recycled source ends in the error toast.
        if (executor == null || source == null || source.isRecycled) {
            showStyleError(style)
            return
        }
        // This is set before the job starts, so a later tap or an effect change replaces it and
        // the check below drops this result.
        selectedStyle = style
        binding.progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            // One job per style name; a finished result comes from the view model's cache.
            val result = viewModel.getOrStartJob(style.name) {
                // A result that carries an errorMessage becomes null and is shown as the error.
                executor.execute(source, style).let { if (it.errorMessage == null) it.executeImage else null }
            }.await()
            // A later tap has taken over the screen; its own job shows its result.
            if (selectedStyle !== style) return@launch
            binding.progressBar.visibility = View.GONE
            if (result == null) {
                showStyleError(style)
            } else {
                showStyleResult(result)
            }
        }
    }

    /**
     * The source is the bottom layer and the style result the top one. Slider progress 70 gives
     * opacity 0.7.
     */
    private fun showStyleResult(result: Bitmap) {
        binding.imageView.setOriginalBitmap(sourceBitmap)
        binding.imageView.setProcessedBitmap(result)
        binding.imageView.setOpacity(binding.seekbarIntensity.progress / 100f)
        binding.lnDeepArtTools.visibility = View.VISIBLE
    }

    private fun showStyleError(style: Style) {
        // With no style selected, Done and Frame save the effect output instead.
        selectedStyle = null
        deepArtAdapter.deselectStyle(style)
        binding.progressBar.visibility = View.GONE
        Toasty.error(this, getString(R.string.sorry), Toast.LENGTH_SHORT).show()
    }

    /** Shows DownloadDialog while the asset pack is fetched, then runs onReady. */
    private fun downloadModelsThen(onReady: () -> Unit) {
        // The dialog is made once and then reused for later downloads.
        val dialog = loadingDialog ?: DownloadDialog.create(this).also { loadingDialog = it }
        dialog.setOnCancelListener {
            onPackReady = null
            deepArtAdapter.selectStyle(selectedStyle)
        }
        // A newer tap replaces the waiting action, so only the latest style runs when the pack
        // completes.
        onPackReady = onReady
        dialog.setIndeterminate(true)
        dialog.show()
        AssetPackHelper.getInstance(this).downloadAssetPack(packListener)
    }

    private fun onPackState(state: AssetPackState) {
        val dialog = loadingDialog ?: return
        // Updates that arrive after the dialog was cancelled are ignored, so a download that
        // finishes later does not apply a style.
        if (!dialog.isShowing()) return
        when (state.status()) {
            AssetPackStatus.COMPLETED -> {
                dialog.dismiss()
                onPackReady?.invoke()
                onPackReady = null
            }
            AssetPackStatus.FAILED -> {
                dialog.dismiss()
                onPackReady = null
                deepArtAdapter.selectStyle(selectedStyle)
                Toasty.error(this, getString(R.string.sorry), Toast.LENGTH_SHORT).show()
            }
            else -> if (state.totalBytesToDownload() > 0) {
                dialog.setIndeterminate(false)
                dialog.setProgress(state.transferProgressPercentage())
            }
        }
    }

    /** Intensity is the style layer's opacity; Mix shows the overlay modes. */
    private fun setupMixTools() {
        binding.seekbarIntensity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is divided by 100, so 50 gives opacity 0.5.
                binding.imageView.setOpacity(progress / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.btnMix.setOnClickListener {
            binding.radioOverlay.visibility =
                if (binding.radioOverlay.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // Any other id, including -1 when the check is cleared, gives normal mode.
        binding.radioOverlay.setOnCheckedChangeListener { _, checkedId ->
            binding.imageView.setOverlayMode(
                when (checkedId) {
                    R.id.radioScreen -> PictureView.MODE_SCREEN
                    R.id.radioAdd -> PictureView.MODE_ADD
                    else -> PictureView.MODE_NORMAL
                }
            )
        }
    }

    /** Saves what is on screen (the mixed style, else the effect result) and opens the next screen. */
    private fun saveAndGo(go: suspend (String, Bitmap, StyleActivity) -> Unit) {
        // The first of these is saved: the mixed image while a style is shown, then the effect
        // output unless it was recycled, then the source. With none of them, nothing happens.
        val bitmap = (if (selectedStyle != null) binding.imageView.finalBitmap else null)
            ?: outputBitmap?.takeIf { !it.isRecycled } ?: sourceBitmap ?: return
        binding.progressBar.visibility = View.VISIBLE
        // The file name is fixed, so each save overwrites the previous photo.jpg in the cache.
        val filePath = File(cacheDir, "photo.jpg").absolutePath
        // go runs on the IO dispatcher and receives the path, the bitmap and this activity.
        lifecycleScope.launch(Dispatchers.IO) { go(filePath, bitmap, this@StyleActivity) }
    }

    private companion object {
        /**
         * These are used only by the landscape grid.
         */
        const val SPAN_COUNT = 3
        const val GRID_SPACING_DP = 12
    }
}
