/*
 * Shows the user's album images in a grid and gates their display on photo permission. onCreate
 * inflates the layout, applies insets, sets up the toolbar and grid, then observes three LiveData
 * streams from the view model: the album list, the refresh state and the empty state. Permission
 * requests go through permissionLauncher, whose result is passed to requestStoragePermission and
 * routed to a granted, settings or rationale handler. The granted handler writes view model state,
 * which the observers turn into visibility changes, and returning from the preview screen reloads
 * the album.
 */
package com.solvenor.photoediter.ui.camera

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.launch
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import app.databinding.ActivityListImageBinding

import com.lanbenix.adsmodule.InterstitialAdManager
import com.darsh.multipleimageselect.base.BaseMVVMActivity
import com.darsh.multipleimageselect.model.Image
import com.darsh.multipleimageselect.utils.PermissionHelper
import com.darsh.multipleimageselect.utils.PhotoPermissionContract
import com.darsh.multipleimageselect.utils.applyBottomInset
import com.darsh.multipleimageselect.utils.requestStoragePermission
import com.solvenor.cartoonme.artphotoeditor.R
import premium.PremiumHelper

class MyAlbumActivity : BaseMVVMActivity<MyAlbumViewModel>() {

    /**
     * Lazy, so the binding is inflated on first access, which is setContentView in onCreate.
     */
    private val binding by lazy { inflateBinding() }
    /**
     * Both launchers are registered at construction time, because the activity result API requires
     * registration before the activity is started.
     */
    private val permissionLauncher = registerForActivityResult(PhotoPermissionContract()) { onPermissionResult(it) }
    private val previewLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onPreviewResult(it) }

    /**
     * ViewModelProvider scopes the view model to this activity, so every call here returns the
     * same instance rather than a new one.
     */
    override fun createViewModel(): MyAlbumViewModel {
        return ViewModelProvider(this)[MyAlbumViewModel::class.java]
    }
    /**
     * Assigned in setupRecyclerView, which onCreate runs before observeViewModel, so showAlbums
     * never sees it uninitialised.
     */
    private lateinit var adapter: ImageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupEdgeToEdge()
        setupToolbar()
        setupRecyclerView()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Insets and bar appearance are reapplied on every resume, for example after a night mode
        // change.
        setupEdgeToEdge()
        applySystemBarsAppearance(isNightMode())
        // The flag is cleared before re-requesting, so coming back from the settings screen
        // triggers exactly one new permission request.
        if (PermissionHelper.settingsVisited) {
            PermissionHelper.settingsVisited = false
            launchPermissionRequest()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Finishing happens in the ad callback, so the screen closes only after the
            // interstitial flow returns.
            InterstitialAdManager.getInstance().showInterstitialAd(this) {
                finishActivity()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // ---------------------------------------------------------------------------
    // Permission
    // ---------------------------------------------------------------------------

    private fun launchPermissionRequest() {
        permissionLauncher.launch()
    }

    // ---------------------------------------------------------------------------
    // Setup
    // ---------------------------------------------------------------------------

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * Landscape gives six columns and portrait gives three; the count is read only once, when the
     * grid is created.
     */
    private fun getSpanCount(): Int {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            6
        } else {
            3
        }
    }

    private fun setupEdgeToEdge() {
        // Premium users get the bottom inset as padding on the list, while other users have it
        // applied to the root instead. For example, with bars.bottom = 48, premium gives list
        // padding 48 and root inset 0, and non-premium gives the reverse.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            window.decorView.rootView.setPadding(bars.left, bars.top, bars.right, 0)
            binding.root.applyBottomInset(if (PremiumHelper.isPremium(this)) 0 else bars.bottom)
            binding.recyclerImage.setPadding(0, 0, 0, if (PremiumHelper.isPremium(this)) bars.bottom else 0)
            // Consuming the insets stops them from being dispatched further to child views.
            WindowInsetsCompat.CONSUMED
        }

        return window.decorView.setBackgroundColor(
            getColor(R.color.theme_background)
        )
    }

    private fun inflateBinding() = ActivityListImageBinding.inflate(layoutInflater)

    private fun setupRecyclerView() {
        adapter = ImageAdapter(this)
        adapter.setOnItemClickListener { position -> openPreview(position) }
        binding.recyclerImage.adapter = adapter
        binding.recyclerImage.layoutManager = GridLayoutManager(this, getSpanCount())

        binding.btnReselectPhotos.setOnClickListener { onPickClick(it) }
        binding.tvAllowAccessPermission.setOnClickListener { onGrantClick(it) }
    }

    private fun openPreview(position: Int) {
        val intent = Intent(this, PreviewImageActivity::class.java)
        // These extras identify the source screen and the tapped grid index for
        // PreviewImageActivity.
        intent.putExtra("from_key", "from_list")
        intent.putExtra("position_key", position)
        previewLauncher.launch(intent)
    }

    private fun onPickClick(@Suppress("unused") view: View) {
        if (PermissionHelper.isAtLeastM()) launchPermissionRequest()
    }

    private fun onGrantClick(@Suppress("unused") view: View) {
        if (PermissionHelper.isAtLeastM()) launchPermissionRequest()
    }

    private fun observeViewModel() {
        // Each observer is tied to this activity's lifecycle, so updates stop once it is
        // destroyed.
        createViewModel().getAlbums().observe(this) { showAlbums(it) }
        createViewModel().getRefreshState().observe(this) { updateAccessPermissionView(it) }
        createViewModel().getEmptyState().observe(this) { updateReselectView(it) }
    }

    private fun showAlbums(albums: List<Image>) {
        adapter.setImages(albums)
        // The text and the animation share one rule: both are shown only when the list is empty.
        binding.tvNotifyEmpty.visibility = if (albums.isEmpty()) View.VISIBLE else View.GONE
        binding.emptyAnimationView.visibility = if (albums.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun updateAccessPermissionView(showRequest: Boolean) {
        // When showRequest is false, a permission request is launched on API 23 and above, and the
        // access panel is made visible.
        if (!showRequest && PermissionHelper.isAtLeastM()) launchPermissionRequest()
        binding.llAccessPermission.visibility = if (showRequest) View.GONE else View.VISIBLE
    }

    private fun updateReselectView(permissionGranted: Boolean) {
        binding.layoutReselectPhotos.visibility = if (permissionGranted) View.VISIBLE else View.GONE
    }

    private fun finishActivity() {
        finish()
    }

    private fun onPreviewResult(@Suppress("unused") result: ActivityResult) {
        // The result contents are ignored; any return from preview reloads the album.
        createViewModel().loadMyAlbum()
    }

    private fun onPermissionResult(isGranted: Boolean) {
        requestStoragePermission(
            { onPermissionGranted(it) },
            { openAppSettings() },
            { showPermissionRationale() }
        )
    }

    private fun onPermissionGranted(isGranted: Boolean) {
        // Setting the refresh state to true hides the access panel through
        // updateAccessPermissionView, and the granted flag drives the reselect layout.
        createViewModel().setRefreshState(true)
        createViewModel().setEmptyState(isGranted)
    }

    private fun openAppSettings() {
        PermissionHelper.showSettingsDialog(this, packageName, getString(R.string.message_need_permission_photo))
    }

    private fun showPermissionRationale() {
        val message = getString(R.string.permission_photo_rationale)
        // The dialog's confirm callback launches the permission request again.
        PermissionHelper.showPermissionDialog(this, message) { launchPermissionRequest() }
    }
}
