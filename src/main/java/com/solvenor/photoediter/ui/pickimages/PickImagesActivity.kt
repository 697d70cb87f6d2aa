/*
 * Lets the user pick one photo from the system photo picker, the camera, or an in-app grid shown
 * in two tabs ("all", with an album dropdown, and "recent"), and returns it to the caller as a Uri
 * list under the "images" extra. Every pick goes through handleImageSelected. When photo
 * permission is granted it records the path as a recent photo through the view model, then writes
 * it into the single slot of selectedImages and calls finishWithResult. Permission state goes from
 * the photo-permission launcher into the view model and comes back through LiveData observers,
 * which set canSelectImages and may ask again. pendingAction holds one queued step that runs on
 * the next tab selection or the next recorded photo.
 */
package com.solvenor.photoediter.ui.pickimages

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.MediaStore
import android.transition.Fade
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.launch
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanbenix.adsmodule.InterstitialAdManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.darsh.multipleimageselect.adapters.AlbumAdapter
import com.darsh.multipleimageselect.adapters.MainPagerAdapter
import com.darsh.multipleimageselect.adapters.PickImageAdapter
import com.darsh.multipleimageselect.base.BaseMVVMActivity
import com.darsh.multipleimageselect.activities.PickImageViewModel
import com.darsh.multipleimageselect.model.Album
import com.darsh.multipleimageselect.model.Image
import com.darsh.multipleimageselect.model.PickImage
import com.darsh.multipleimageselect.model.PickImageType
import com.darsh.multipleimageselect.utils.PermissionHelper
import com.darsh.multipleimageselect.utils.PhotoPermissionContract
import com.darsh.multipleimageselect.utils.createCameraImageFile
import com.darsh.multipleimageselect.utils.disableOverScroll
import com.darsh.multipleimageselect.utils.getFileProviderUri
import com.darsh.multipleimageselect.utils.getRealPathFromUri
import com.darsh.multipleimageselect.utils.getRecyclerView
import com.darsh.multipleimageselect.utils.ioSingle
import com.darsh.multipleimageselect.utils.isAndroid13OrLater
import com.darsh.multipleimageselect.utils.requestStoragePermission
import com.darsh.multipleimageselect.utils.setSafeClickListener
import com.darsh.multipleimageselect.utils.setTopInset
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import com.solvenor.cartoonme.artphotoeditor.R
import com.solvenor.photoediter.App
import com.solvenor.photoediter.ui.deep.model.AICartoonStyle
import com.solvenor.photoediter.utils.CartoonImageLoader
import databinding.PickImagesBinding
import io.reactivex.rxjava3.functions.Consumer
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import insets.InsetsHelper
import listeners.ImageSelectListener
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * PermissionsDispatcher's processor reads this annotation and generates the permission-check and
 * result-dispatch code that calls the camera methods annotated below.
 */
@RuntimePermissions
class PickImagesActivity : BaseMVVMActivity<PickImageViewModel>(), ImageSelectListener {


    companion object {
        /**
         * Set on imgPreviewAfter in setupViews so the preview can take part in a shared-element
         * window transition.
         */
        const val TRANSITION_NAME = "photo_transition"
        /**
         * Minimum gap between two accepted gallery taps, or two accepted camera taps, measured
         * with SystemClock.elapsedRealtime in isClickTooFast.
         */
        const val CLICK_DEBOUNCE_MS = 500L
        // Values of pendingAction, run on the next tab selection or picked image
        const val ACTION_NONE = 0
        const val ACTION_CLEAR_SELECTION = 1
        /**
         * Makes runPendingAction turn select mode off; the selected-count observer queues it right
         * after clearing the adapter selection.
         */
        const val ACTION_RESET_CAMERA = 2
    }

    /**
     * Inflated on first access, which is setContentView in onCreate; every later reference reuses
     * that same view tree.
     */
    private val binding by lazy { PickImagesBinding.inflate(layoutInflater) }
    /**
     * The same list object is handed to AlbumAdapter, so the albums observer clears and refills it
     * in place instead of replacing it.
     */
    private var albums = ArrayList<Album>()
    /**
     * Result slots: setupToolbarTitle adds one with a null uri, a slot counts as filled once its
     * uri is non-null, and finishWithResult turns every filled slot into a Uri.
     */
    private var selectedImages = ArrayList<PickImage>()
    /**
     * Tracks whether the album dropdown under the first tab is open; reselecting that tab flips
     * it.
     */
    private var isAlbumExpanded = false


    /**
     * Absolute path of the file created for the camera; it is set before the capture intent starts
     * and read back in cameraLauncher's callback.
     */
    private var photoPath: String? = null
    private var pendingAction = ACTION_NONE
    /**
     * handleImageSelected resets this to false; runIfCanSelect refuses a pick only while it is
     * true and every slot is filled.
     */
    private var selectionLimitReached = false
    /**
     * Mirrors permissionGrantedLiveData; while false, handleImageSelected skips recording a recent
     * photo but still stores the path and finishes.
     */
    private var canSelectImages = false
    /**
     * Set when camera permission is permanently denied, so that onResume, after a settings visit,
     * retries the camera request instead of the photo one; a photo-permission denial clears it.
     */
    private var cameraPermissionRequested = false
    /**
     * Starts at 0, so the first tap passes once the device has been up longer than
     * CLICK_DEBOUNCE_MS.
     */
    private var lastGalleryClick = 0L
    private var lastTakePictureClick = 0L
    private lateinit var viewpagerAdapter: MainPagerAdapter
    /**
     * Assigned in setupAlbumList during onCreate, before observeViewModel registers the albums
     * observer that notifies it.
     */
    private lateinit var albumAdapter: AlbumAdapter
    /**
     * clearAdapterSelection checks isInitialized before it touches this adapter.
     */
    private lateinit var pickImageAdapter: PickImageAdapter



    /**
     * The system photo picker returns null on cancel, and then nothing happens; a chosen image
     * arrives as a content uri string and is handled with fromGallery = true.
     */
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        uri?.toString()?.let { path ->
            handleImageSelected(path, true)
        }
    }

    /**
     * The result code is ignored, and the file at photoPath is checked instead; File.length() is 0
     * both for a missing file and for one the camera app never wrote, so only a non-empty file
     * counts as a capture.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        photoPath?.let { path ->
            val file = File(path)
            if (file.length() > 0L) {
                handleImageSelected(file.absolutePath)
            }
        }
    }

    /**
     * The contract's output is not read; requestStoragePermission picks one of three callbacks. On
     * grant, permission is marked granted and the gallery flag takes the callback's value, which
     * controls the reselect-photos bar. On denial, cameraPermissionRequested is cleared so a later
     * return from settings re-asks for photo access, and a settings dialog is shown. For a
     * rationale, a dialog re-launches the request.
     */
    private val permissionLauncher = registerForActivityResult(PhotoPermissionContract()) {
        requestStoragePermission(
            grantCallback = { granted ->
                viewModel.setPermissionGranted(true)
                viewModel.setGalleryGranted(granted)
            },
            denyCallback = {
                cameraPermissionRequested = false
                PermissionHelper.showSettingsDialog(
                    this,
                    packageName,
                    getString(R.string.message_need_permission_photo)
                )
            },
            showRationaleCallback = {
                PermissionHelper.showPermissionDialog(
                    this,
                    getString(R.string.permission_photo_rationale),
                    callback = { launchPermissionRequest() }
                )
            }
        )
    }

    /**
     * Called from the image-select listener to ask for photo permission again.
     */
    override fun onPermissionRetry() {
        launchPermissionRequest()
    }
    /**
     * The timestamp is stored before runIfCanSelect, so a refused tap also starts a new window.
     * Example: a tap at 10,000 ms is accepted, one at 10,300 ms is ignored (300 < 500), and one at
     * 10,600 ms is accepted.
     */
    override fun onGalleryClick() {
        if (isClickTooFast(lastGalleryClick)) return
        lastGalleryClick = SystemClock.elapsedRealtime()
        runIfCanSelect {
            galleryLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
    }
    /**
     * Uses its own timestamp, so a recent gallery tap does not block a camera tap.
     */
    override fun onCameraClick() {
        if (isClickTooFast(lastTakePictureClick)) return
        lastTakePictureClick = SystemClock.elapsedRealtime()
        runIfCanSelect {
            requestCameraPermission()
        }
    }


    /**
     * Toggling is keyed by adapter position and left to the view model; the selected-count
     * observer reacts to the new count.
     */
    override fun onImageSelected(image: Image, position:Int){
        viewModel.toggleSelection(position)
    }

    /**
     * A grid tap picks that image as the single result, with fromGallery false so its uri string
     * is used unchanged.
     */
    override fun onImageClick(image: Image) {
        runIfCanSelect {
            handleImageSelected(image.uri)
        }
    }

    /**
     * Returns whatever slots are filled at this point.
     */
    override fun onDone() = finishWithResult()


    /**
     * Views are built before listeners and observers because the tab listener needs the custom tab
     * views from TabLayoutMediator and the albums observer notifies albumAdapter. Window enter and
     * exit use a Fade that allows overlap.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transparent scrims for both bars, so content draws edge to edge behind them.
        enableEdgeToEdge(SystemBarStyle.auto(0, 0), SystemBarStyle.auto(0, 0))
        setContentView(binding.root)
        window.allowEnterTransitionOverlap = true
        window.allowReturnTransitionOverlap = true
        val fade = Fade()
        // Leaving the bar backgrounds out of the fade keeps the system bars steady while the
        // content fades.
        fade.excludeTarget(android.R.id.statusBarBackground, true)
        fade.excludeTarget(android.R.id.navigationBarBackground, true)
        window.exitTransition = fade
        window.enterTransition = fade
        setupToolbar(binding.toolbar)
        setupViews()
        setupListeners()
        observeViewModel()
        // A missing extra gives null, which hides the after-preview card.
        showAiStylePreview(intent.extras?.get("key_ai_style") as AICartoonStyle?)



        // InsetsHelper applies the system-bar insets to the root; returning CONSUMED stops them
        // from being dispatched further down the view tree.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            InsetsHelper.apply(binding.root,systemBars)

            WindowInsetsCompat.CONSUMED
        }
        // Back shows an interstitial and finishes only in its completion callback; the fade
        // transition is set before that.
        onBackPressedDispatcher.addCallback {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            InterstitialAdManager.instance.showInterstitialAd(this@PickImagesActivity) {
                finish()
            }
        }
    }


    /**
     * Unmarks every slot and redraws the whole grid; it runs from runPendingAction when
     * ACTION_CLEAR_SELECTION is queued.
     */
    private fun clearSelection() {
        selectedImages.forEach { image ->
            image.isSelect = false
        }
        pickImageAdapter.notifyDataSetChanged()
    }


    /**
     * Counts filled slots; with the single slot seeded in setupToolbarTitle this is 0 or 1.
     */
    private fun countSelectedImages(): Int {
        return selectedImages.count { it.uri != null }
    }

    private fun finishWithResult() {
        val selectedUris = ArrayList<Uri>()
        selectedImages.forEach {
            val path = it.uri
            if (path != null) {
                val imageUri = if (path.startsWith("content://")) {
                    path.toUri()
                } else {
                    Uri.fromFile(File(path))
                }
                selectedUris.add(imageUri)
            }
        }
        val intent = Intent()
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putParcelableArrayListExtra("images", selectedUris)
        // RESULT_OK is set only when at least one uri was built; otherwise no result is set, so
        // the caller gets the default cancelled result, with a fade transition.
        if (selectedUris.size > 0) {
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            finish()
            overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        }
    }


    /**
     * Each access asks ViewModelProvider, which returns the same activity-scoped instance, so
     * every call sees the same state.
     */
    val viewModel: PickImageViewModel
        get() = ViewModelProvider(this)[PickImageViewModel::class.java]

    /**
     * Hands the shared instance to the base class.
     */
    override fun createViewModel() = viewModel

    /**
     * Relies on the LinearLayout custom view built in addTabView. The selected tab's title turns
     * purple and the others use the title color; the expand arrow exists only on tab 0 and is
     * visible only while that tab is selected.
     */
    private fun updateTabStyle(isSelected: Boolean, tab: Tab) {
        val customView = tab.customView as LinearLayout
        val tvTabName = customView.findViewById<TextView>(R.id.tvTabName)
        if (isSelected) {
            tvTabName.setTextColor(ContextCompat.getColor(this, R.color.theme_purple))
            if (tab.position == 0) {
                val imgExpand = customView.findViewById<ImageView>(R.id.imgExpand)
                imgExpand.visibility = View.VISIBLE
            }
        } else {
            tvTabName.setTextColor(ContextCompat.getColor(this, R.color.theme_title_text))
            if (tab.position == 0) {
                val imgExpand = customView.findViewById<ImageView>(R.id.imgExpand)
                imgExpand.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The first callback opens the system picker and collapses the dropdown. The second stores the
     * album in the view model, reloads its images, collapses the list and renames tab 0. Example:
     * choosing an album named "Camera" makes the first tab read "Camera".
     */
    private fun setupAlbumList() {
        albumAdapter = AlbumAdapter(albums, { onGalleryClick()
            binding.tabLayout.getTabAt(0)?.let { tab ->
                setAlbumExpanded(false, tab)
            }
        }, { album, position ->
            viewModel.selectedAlbum = album
            viewModel.loadImageByAlbum()
            binding.tabLayout.getTabAt(0)?.let { tab ->
                setAlbumExpanded(false, tab)

                val customView = tab.customView as LinearLayout
                customView.findViewById<TextView>(R.id.tvTabName).text = album.name
            }
        })
        binding.rvAlbums.adapter = albumAdapter
        binding.rvAlbums.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Also seeds the single empty result slot (id 1, type NORMAL) that handleImageSelected writes
     * into, so it must run before any pick can arrive.
     */
    private fun setupToolbarTitle() {
        supportActionBar?.title = getString(R.string.select_picture)
        selectedImages.add(PickImage(1, null))
        selectedImages[0].type = PickImageType.NORMAL
    }




    /**
     * The mediator builds a custom view for positions 0 and 1; position 0 ("all") starts
     * highlighted and carries the expand arrow.
     */
    private fun setupViewPager() {
        viewpagerAdapter = MainPagerAdapter(this)
        binding.viewPager.adapter = viewpagerAdapter
        // Turns off the overscroll glow on the pager's inner RecyclerView.
        disableOverScroll(binding.viewPager.getRecyclerView())
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            when (position) {
                0 -> addTabView(getString(R.string.all), true, tab, position)
                1 -> addTabView(getString(R.string.recent), false, tab, position)
            }
        }.attach()
    }


    /**
     * Pads the toolbar by the system window's top inset so it sits below the status bar.
     */
    private fun setupViews() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { _, insets ->
            binding.toolbar.setTopInset(insets.systemWindowInsetTop)
            insets
        }


        ViewCompat.setTransitionName(binding.imgPreviewAfter, TRANSITION_NAME)
        // The order matters: the slot is seeded first, then the tabs are created, then the album
        // adapter exists before observeViewModel runs.
        setupToolbarTitle()
        setupViewPager()
        setupAlbumList()
    }

    /**
     * With one slot, the check is 1 == 1 once a path is stored, so the toast appears only if
     * selectionLimitReached is also true; otherwise the action runs.
     */
    private fun runIfCanSelect(action: () -> Unit) {
        if (countSelectedImages() == selectedImages.size && selectionLimitReached) {
            Toast.makeText(this, R.string.message_remove_some_selected_photos, Toast.LENGTH_SHORT)
                .show()
            return
        }
        action()
    }
    /**
     * Example: last accepted tap at 5,000 ms and now 5,499 ms gives 499 < 500, so the tap counts
     * as too fast.
     */
    private fun isClickTooFast(lastClickTime: Long): Boolean {
        return SystemClock.elapsedRealtime() - lastClickTime < CLICK_DEBOUNCE_MS
    }

    /**
     * The before image goes straight into its ImageView. The after image is loaded as a 600×600
     * bitmap target, and when it is ready the after card takes the bitmap's aspect ratio, e.g. a
     * 600×450 bitmap gives "600:450", before the bitmap is shown and the progress bar hidden.
     */
    private fun showAiStylePreview(aiCartoonStyle: AICartoonStyle?){
        aiCartoonStyle?.let { style ->
            CartoonImageLoader.loadBeforeImageView(this@PickImagesActivity, binding.imgPreviewBefore, style)
            CartoonImageLoader.loadAfterImageTarget(this@PickImagesActivity, style,object : CustomTarget<Bitmap>(600,600) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The root layout's constraints are cloned, the ratio is changed on the copy,
                    // and the copy is applied back to the root.
                    val set : ConstraintSet = ConstraintSet()
                    set.clone(binding.root)
                    set.setDimensionRatio(
                        binding.cardViewPreviewAfter.id,
                        "${resource.width}:${resource.height}")
                    set.applyTo(binding.root)
                    binding.imgPreviewAfter.setImageBitmap(resource)

                    hideLoading()
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

            })

        } ?: run {
            binding.cardViewPreviewAfter.visibility = View.GONE
        }
    }

    private fun hideLoading() {
        binding.progressLoading.visibility = View.GONE
    }

    /**
     * Results, permission flags and selection counts all arrive here from the view model.
     */
    private fun observeViewModel() {
        viewModel.albumsLiveData.observe(this) { newAlbums ->
            albums.clear()
            albums.addAll(newAlbums)
            albumAdapter.notifyDataSetChanged()
        }
        // When not granted and PermissionHelper.isAtLeastM() holds, the request is launched again.
        viewModel.permissionGrantedLiveData.observe(this) { granted ->
            canSelectImages = granted
            if (!granted && PermissionHelper.isAtLeastM()) {
                launchPermissionRequest()
            }
        }
        // The reselect-photos bar is visible only while the gallery flag is true.
        viewModel.galleryGrantedLiveData.observe(this) { granted ->
            binding.layoutReselectPhotos.visibility = if (granted) View.VISIBLE else View.GONE
        }
        // Traced: count 2 arrives with pendingAction NONE, so the adapter selection is cleared,
        // RESET_CAMERA is queued and select mode turns on; a later count 3 with RESET_CAMERA
        // pending changes nothing; a count of 0 resets the action to NONE and turns select mode
        // off.
        viewModel.selectedCountLiveData.observe(this) { count ->
            if (pendingAction == ACTION_NONE || pendingAction == ACTION_CLEAR_SELECTION) {
                clearAdapterSelection()
                pendingAction = ACTION_RESET_CAMERA
                viewModel.setSelectMode(true)
            }
            if (count != null && count == 0) {
                pendingAction = ACTION_NONE
                viewModel.setSelectMode(false)
            }
        }
    }

    /**
     * The single entry point for the photo-permission request, used by the observer, the rationale
     * dialog, the reselect button, the retry callback and onResume.
     */
    private fun launchPermissionRequest() {
        permissionLauncher.launch()
    }

    /**
     * Runs linearly for 300 ms, once.
     */
    private fun rotateArrow(imgArrow: ImageView, from: Float, to: Float) {
        ObjectAnimator.ofFloat(imgArrow, "rotation", from, to).apply {
            duration = 300
            repeatCount = 0
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * Selecting a tab restyles it and runs any queued action. Unselecting restyles it and closes
     * the dropdown without animation. Reselecting tab 0 toggles the dropdown.
     */
    private fun setupListeners() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                updateTabStyle(true, tab)
                runPendingAction()
            }
            override fun onTabUnselected(tab: Tab) {
                updateTabStyle(false, tab)
                setAlbumExpanded(false, tab, false)
            }
            override fun onTabReselected(tab: Tab) {
                if (tab.position == 0) {
                    setAlbumExpanded(!isAlbumExpanded, tab)
                }
            }
        })

        binding.btnReselectPhotos.setSafeClickListener {
            launchPermissionRequest()
        }
    }


    /**
     * Does nothing until the adapter has been assigned.
     */
    private fun clearAdapterSelection() {
        if (::pickImageAdapter.isInitialized) {
            pickImageAdapter.clearSelection()
            pickImageAdapter.notifyDataSetChanged()
        }
    }




    /**
     * On Android 13 and later a gallery uri is recorded as is; on older versions a content uri
     * from the gallery is resolved to a file path first, and if that fails the error is only
     * printed. The slot always receives the original path string, so a content uri is returned as
     * a content uri. indexOfFirst gives -1 when no slot is empty, and coerceAtLeast(0) turns that
     * into 0.
     */
    private fun handleImageSelected(path: String, fromGallery: Boolean = false) {
        selectionLimitReached = false
        if (canSelectImages) {
            if (fromGallery && isAndroid13OrLater) {
                loadSelectedImage(path)
            } else if (path.startsWith("content://") && fromGallery) {
                try {
                    loadSelectedImage(getRealPathFromUri(path.toUri(), this))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                loadSelectedImage(path)
            }
        }
        // The first empty slot, or the first slot if none is empty
        selectedImages[selectedImages.indexOfFirst { it.uri == null }.coerceAtLeast(0)].uri = path
        finishWithResult()
    }



    /**
     * The layout is inflated without a parent. Tab 0 gets end-aligned text and a visible arrow,
     * the other tab gets start-aligned text, and the initially selected tab is colored purple.
     */
    private fun addTabView(tabName: String, isSelected: Boolean, tab: Tab, position: Int) {
        val customView = LayoutInflater.from(this).inflate(R.layout.custom_tab_pick_images, null) as LinearLayout
        val tvTabName = customView.findViewById<TextView>(R.id.tvTabName)
        val imgExpand = customView.findViewById<ImageView>(R.id.imgExpand)
        tvTabName.text = tabName
        if (isSelected) {
            tvTabName.setTextColor(ContextCompat.getColor(this, R.color.theme_purple))
        }
        if (position == 0) {
            imgExpand.visibility = View.VISIBLE
            tvTabName.gravity = Gravity.END
        } else {
            tvTabName.gravity = Gravity.START
        }
        tab.customView = customView
    }

    /**
     * The queued action runs at most once and is then reset to NONE: CLEAR_SELECTION unmarks the
     * slots and RESET_CAMERA turns select mode off.
     */
    private fun runPendingAction() {
        if (pendingAction != ACTION_NONE) {
            if (pendingAction == ACTION_CLEAR_SELECTION) {
                clearSelection()
            } else if (pendingAction == ACTION_RESET_CAMERA) {
                viewModel.setSelectMode(false)
            }
            pendingAction = ACTION_NONE
        }
    }

    /**
     * The success and error consumers are empty, so whether the recent-photo insert works does not
     * change the pick that follows.
     */
    private fun loadSelectedImage(path: String) {
        // The queued action runs before the photo is added to the recent photos.
        runPendingAction()
        viewModel.addRecentPhoto(path).ioSingle()
            .doOnError(LoadImageErrorConsumer)
            .subscribe(LoadImageSuccessConsumer, LoadImageFailureConsumer)
    }

    /**
     * Stateless singletons reused by every subscription; the emitted Long is discarded.
     */
    private object LoadImageSuccessConsumer : Consumer<Long> {

        override fun accept(it: Long) {

        }
    }

    /**
     * Subscribe-time error handler that discards the throwable.
     */
    private object LoadImageFailureConsumer : Consumer<Throwable> {

        override fun accept(it: Throwable) {

        }
    }

    /**
     * Side-effect hook that runs before the failure consumer and also discards the error.
     */
    private object LoadImageErrorConsumer : Consumer<Throwable> {

        override fun accept(it: Throwable) {
        }
    }

    /**
     * Opening makes the container visible and plays the show animation. Closing hides it at once
     * and plays the hide animation only when animate is true; otherwise it just clears the view's
     * animation. The arrow turns 0→180 to open and 180→360 to close, so it keeps turning the same
     * way.
     */
    private fun setAlbumExpanded(isExpanded: Boolean, tab: Tab, animate: Boolean = true) {
        this.isAlbumExpanded = isExpanded
        val customView = tab.customView as LinearLayout
        val imgExpand = customView.findViewById<ImageView>(R.id.imgExpand)
        if (isExpanded) {
            binding.flContainerAlbum.visibility = View.VISIBLE
            val animShow = AnimationUtils.loadAnimation(this, R.anim.show_list_album)
            animShow.setAnimationListener(clearAnimationListener())
            binding.flContainerAlbum.startAnimation(animShow)
        } else {
            binding.flContainerAlbum.visibility = View.GONE
            if (animate) {
                val animHide = AnimationUtils.loadAnimation(this, R.anim.hide_list_album)
                animHide.setAnimationListener(clearAnimationListener())
                binding.flContainerAlbum.startAnimation(animHide)
            } else {
                binding.flContainerAlbum.animation = null
            }
        }
        if (isAlbumExpanded) {
            rotateArrow(imgExpand, 0f, 180f)
        } else {
            rotateArrow(imgExpand, 180f, 360f)
        }
    }

    /**
     * Detaches the finished animation from the album container so it is not left attached to the
     * view.
     */
    private fun clearAnimationListener(): Animation.AnimationListener {
        return object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                binding.flContainerAlbum.animation = null
            }

            override fun onAnimationRepeat(animation: Animation) {}
        }
    }



    /**
     * The generated permission check calls this only once camera access is granted. The file and
     * its FileProvider uri are created on Dispatchers.IO. The capture intent is launched only
     * while the activity is at least STARTED, because the coroutine can resume after it has
     * stopped. EXTRA_OUTPUT tells the camera app where to write the file that cameraLauncher
     * checks.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun dispatchTakePictureIntent() {
        lifecycleScope.launch {

            try {
                val photoFile = withContext(Dispatchers.IO) { createCameraImageFile(this@PickImagesActivity) }
                val photoUri =
                    withContext(Dispatchers.IO) { getFileProviderUri(this@PickImagesActivity, photoFile) }
                photoPath = photoFile.absolutePath
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                        putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    }
                    App.recordOpenTime()
                    cameraLauncher.launch(intent)
                }
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }



    /**
     * A plain camera denial only shows a toast; the user can tap the camera again.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraPermissionDenied() {
        Toast.makeText(this, R.string.message_need_permission_camera, Toast.LENGTH_SHORT).show()
    }

    /**
     * The toolbar's home button goes through the back dispatcher, so it follows the same
     * ad-then-finish path as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the two-argument overload that PermissionsDispatcher generates, which routes
        // camera results to the annotated methods.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the view model's settings whenever the activity comes back from the stopped
        // state.
        viewModel.initSettings(application)
    }

    /**
     * After a settings visit the flag is cleared first so this runs once: the camera request is
     * retried if camera permission led there, and the photo-permission request otherwise.
     */
    override fun onResume() {
        super.onResume()
        if (PermissionHelper.settingsVisited && cameraPermissionRequested) {
            PermissionHelper.settingsVisited = false
            requestCameraPermission()
        }else if(PermissionHelper.settingsVisited){
            PermissionHelper.settingsVisited = false
            launchPermissionRequest()
        }
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    fun showCameraRationale(request: PermissionRequest) {
        PermissionHelper.showPermissionDialog(this, getString(R.string.permission_camera_rationale)) {
            request.proceed()
        }
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraPermissionNeverAskAgain() {
        cameraPermissionRequested = true
        PermissionHelper.showSettingsDialog(this, packageName, getString(R.string.message_need_permission_camera))

    }


}
