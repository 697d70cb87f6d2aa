/*
 * Backs an image picker screen by turning stored recent photos and MediaStore images into lists of
 * pick items exposed as LiveData. Recent photos flow from the repository's LiveData through a 300
 * ms debounce into an Rx Single that drops missing files, then reach imageItems through
 * ImagesConsumer. Albums and the selected album's images load on IO coroutines through
 * ImageService and are reloaded when the storage permission becomes true or when MediaStore
 * reports changes under the external images URI. Selection state lives on the Image objects inside
 * imageItems, and onCleared detaches every observer registered here.
 */
package com.darsh.multipleimageselect.activities

import android.app.Application
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.darsh.multipleimageselect.base.BaseAndroidViewModel
import com.darsh.multipleimageselect.database.RecentPhoto
import com.darsh.multipleimageselect.database.RecentPhotoRepository
import com.darsh.multipleimageselect.model.Album
import com.darsh.multipleimageselect.model.Image
import com.darsh.multipleimageselect.model.PickImageItem
import com.darsh.multipleimageselect.model.toImages
import com.darsh.multipleimageselect.utils.ImageService
import com.darsh.multipleimageselect.utils.PhotoPermissionContract
import com.darsh.multipleimageselect.utils.ioSingleOnMain
import com.darsh.multipleimageselect.utils.getFileSizeFromUri
import com.darsh.multipleimageselect.utils.hasStoragePermission
import com.darsh.multipleimageselect.utils.pathExists
import com.darsh.multipleimageselect.utils.registerContentObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PickImageViewModel(vmApplication: Application) : BaseAndroidViewModel(vmApplication) {
    private var albumObserver: ContentObserver? = null
    private var imageObserver: ContentObserver? = null
    /**
     * Holds the last scheduled refresh so that debounceRecent can cancel it before posting a new
     * one.
     */
    private var pendingRefresh: Runnable? = null

    private val application: Application = vmApplication
    private val database: RecentPhotoRepository = RecentPhotoRepository(vmApplication)
    private var dbImages: LiveData<List<RecentPhoto>> = database.recentPhotos
    private val selectMode: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private val imageItems: MutableLiveData<List<PickImageItem>> = MutableLiveData<List<PickImageItem>>()
    private val imageLoader: ImageService = ImageService(vmApplication)
    private val albums: MutableLiveData<List<Album>> = MutableLiveData<List<Album>>()
    private val albumImageItems: MutableLiveData<List<PickImageItem>> = MutableLiveData<List<PickImageItem>>()
    private val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * Runnables posted here run on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * loadImageByAlbum reads this field on every call, so a new album takes effect only after that
     * method is called again.
     */
    var selectedAlbum: Album = Album(ALL_ALBUM_NAME, Uri.parse(""), -1)
    private var selectedCount: MutableLiveData<Int> = MutableLiveData<Int>()
    private var galleryGranted: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private var permissionGranted: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * Both observers are kept in fields so that onCleared can remove the same instances it
     * registered.
     */
    private val recentObserver = Observer<List<RecentPhoto>> { recentPhotos -> debounceRecent(recentPhotos) }
    private val permissionObserver = Observer<Boolean> { granted -> onMediaChanged(granted) }

    val albumsLiveData: LiveData<List<Album>>
        get() = albums

    val imageItemsLiveData: LiveData<List<PickImageItem>>
        get() = imageItems

    val selectedCountLiveData: LiveData<Int>
        get() = selectedCount

    val albumImageItemsLiveData: LiveData<List<PickImageItem>>
        get() = albumImageItems

    val loadingLiveData: LiveData<Boolean>
        get() = loading

    val galleryGrantedLiveData: LiveData<Boolean>
        get() = galleryGranted

    val permissionGrantedLiveData: LiveData<Boolean>
        get() = permissionGranted

    val selectModeLiveData: LiveData<Boolean>
        get() = selectMode

    /**
     * initSettings runs before the observers are attached, and observeForever on a LiveData that
     * already holds a value delivers it at once. With permission granted, the album and image
     * loads therefore start during construction. The setValue calls mean the ViewModel must be
     * built on the main thread.
     */
    init {
        initSettings(vmApplication)
        selectMode.setValue(false)
        selectedCount.setValue(0)
        dbImages.observeForever(recentObserver)
        permissionGranted.observeForever(permissionObserver)
        // Until the first album load arrives, the album list holds only the camera and gallery
        // entries.
        albumImageItems.setValue(
            toPickItems(emptyList())
        )
        if (imageObserver == null) {
            // Any change under the external images URI reloads the images of selectedAlbum.
            imageObserver = vmApplication.contentResolver
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) { selfChange: Boolean -> onImagesChanged(selfChange) }
        }
    }

    /**
     * The camera entry is always at index 0 and the gallery entry at index 1, so images start at
     * index 2. For example, 3 images give 5 items. toggleSelection positions index into this
     * layout.
     */
    private fun toPickItems(images: List<Image>): List<PickImageItem> {
        val out: MutableList<PickImageItem> = ArrayList<PickImageItem>()
        out.add(PickImageItem.CameraItem)
        out.add(PickImageItem.GalleryItem)
        for (image in images) out.add(PickImageItem.ImageItem(image))
        return out
    }

    private fun loadImageItems(
        rawItems: List<RecentPhoto>,
        application: Application
    ): Single<List<PickImageItem>> {
        // Nothing runs until the Single is subscribed, and the check then runs on whichever thread
        // subscribes.
        return Single.create<List<PickImageItem>>(SingleOnSubscribe { emitter: SingleEmitter<List<PickImageItem>> ->
            emitImages(
                rawItems,
                application,
                emitter
            )
        })
    }

    private fun emitImages(
        rawItems: List<RecentPhoto>,
        application: Application,
        emitter: SingleEmitter<List<PickImageItem>>
    ) {
        val images: MutableList<Image> = ArrayList<Image>()
        val validPhotos: MutableList<RecentPhoto> = ArrayList<RecentPhoto>()
        for (photo in rawItems) {
            // Without permission every photo is skipped and not deleted, so the result holds only
            // the camera and gallery entries.
            if (permissionGranted.getValue() != true) continue
            // Content URIs count as present when the size reported for them is greater than zero.
            // Any other value is checked as a file path.
            if (photo.uri.startsWith(CONTENT_URI_PREFIX)) {
                try {
                    val exists = getFileSizeFromUri(
                        Uri.parse(photo.uri),
                        application
                    ) > 0
                    keepOrDelete(validPhotos, exists, photo)
                } catch (e: Exception) {
                    // An exception reaches the subscriber's error path, which is ErrorConsumer in
                    // refreshImageItems.
                    emitter.onError(e)
                }
            } else {
                keepOrDelete(validPhotos, pathExists(photo.uri), photo)
            }
        }
        // The image order is the reverse of the order toImages returns for the kept photos.
        images.addAll(toImages(validPhotos).reversed())
        emitter.onSuccess(toPickItems(images))
    }

    private fun keepOrDelete(
        validPhotos: MutableList<RecentPhoto>,
        exists: Boolean,
        photo: RecentPhoto
    ) {
        // Photos that no longer exist are removed from the database instead of being shown.
        if (exists) {
            validPhotos.add(photo)
        } else {
            database.deleteRecentPhoto(photo)
        }
    }

    /**
     * A false value triggers no reload, so the lists keep their last values.
     */
    private fun onMediaChanged(granted: Boolean) {
        if (granted) {
            loadAlbum()
            loadImageByAlbum()
        }
    }

    // Debounces database updates so a burst of changes triggers a single reload.
    private fun debounceRecent(rawItems: List<RecentPhoto>) {
        // Example: updates arrive at 0 ms and 100 ms. The first runnable is removed, and only the
        // second runs, at 400 ms, with the list from the second update.
        pendingRefresh?.let { handler.removeCallbacks(it) }
        val runnable = Runnable { this.refreshImageItems(rawItems) }
        pendingRefresh = runnable
        handler.postDelayed(runnable, 300L)
    }

    private fun refreshImageItems(rawItems: List<RecentPhoto>) {
        // The subscription joins disposables from the base class. On success the list goes to
        // imageItems, and on failure imageItems becomes empty.
        disposables.add(
            loadImageItems(rawItems, application)
                .ioSingleOnMain()
                .subscribe(ImagesConsumer(this), ErrorConsumer(this))
        )
    }

    private fun loadAlbum() {
        viewModelScope.launch(Dispatchers.IO) {
            val albums = imageLoader.getAlbum()
            // postValue is needed because this code runs on an IO thread.
            this@PickImageViewModel.albums.postValue(albums)
            // This check runs on the IO thread after each album load. The lock lets only the first
            // load register the observer, and later change callbacks just reload albums.
            synchronized(this@PickImageViewModel) {
                if (albumObserver == null) {
                    albumObserver = application.contentResolver
                        .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) { selfChange: Boolean -> loadAlbum() }
                }
            }
        }
    }

    /**
     * selfChange is ignored, and every change reloads the whole selected album.
     */
    private fun onImagesChanged(selfChange: Boolean) {
        loadImageByAlbum()
    }

    /**
     * Uses setValue, so it must be called on the main thread. Re-setting permissionGranted also
     * runs permissionObserver again.
     */
    fun initSettings(context: Context) {
        permissionGranted.setValue(context.hasStoragePermission)
        galleryGranted.setValue(PhotoPermissionContract.StorageChecker.checkStoragePermission(context))
    }

    /**
     * Flips isSelect only when the item at the given position is an ImageItem, then recounts all
     * selected images. For example, position 0 (camera) flips nothing but still recomputes the
     * count. The Image objects change in place and imageItems is not set again, so only
     * selectedCount notifies observers.
     */
    fun toggleSelection(position: Int) {
        val rawItems: List<PickImageItem>? = this.imageItems.getValue()
        var selectCount = 0
        if (rawItems != null) {
            for (i in rawItems.indices) {
                val item = rawItems.get(i)
                if (item is PickImageItem.ImageItem) {
                    if (position == i) {
                        item.image.isSelect = !item.image.isSelect
                    }
                    if (item.image.isSelect) selectCount++
                }
            }
        }

        selectedCount.setValue(selectCount)
    }

    fun loadImageByAlbum() {
        // Permission is read from the application each time, not from permissionGranted.
        if (!application.hasStoragePermission) return
        // loading is true while the IO load runs and is posted false just before the new items.
        loading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val images: List<Image> = imageLoader.getListByAlbum(selectedAlbum)
            val items = toPickItems(images)
            loading.postValue(false)
            albumImageItems.postValue(items)
        }
    }

    /**
     * Each selected image is removed from the database by its uri. The isSelect flags and
     * selectedCount are left unchanged here.
     */
    fun deleteSelectedImages() {
        val items = this.imageItems.getValue()
        if (items == null) return

        val imageItems: MutableList<PickImageItem.ImageItem> =
            ArrayList<PickImageItem.ImageItem>()
        for (item in items) {
            if (item is PickImageItem.ImageItem) {
                imageItems.add(item)
            }
        }

        for (imageItem in imageItems) {
            if (imageItem.image.isSelect) {
                database.removeRecentPhoto(imageItem.image.uri)
            }
        }
    }

    fun setGalleryGranted(galleryGranted: Boolean) {
        this.galleryGranted.setValue(galleryGranted)
    }

    fun setPermissionGranted(permissionGranted: Boolean) {
        this.permissionGranted.setValue(permissionGranted)
    }

    fun setSelectMode(selectMode: Boolean) {
        // Setting only on a real change keeps observers from getting a repeated value.
        if (this.selectMode.getValue() != selectMode) this.selectMode.setValue(selectMode)
    }

    /**
     * The observers were registered with observeForever and on the content resolver, so they stay
     * active until removed here.
     */
    protected override fun onCleared() {
        super.onCleared()
        dbImages.removeObserver(recentObserver)
        permissionGranted.removeObserver(permissionObserver)
        albumObserver?.let { application.contentResolver.unregisterContentObserver(it) }
        imageObserver?.let { application.contentResolver.unregisterContentObserver(it) }
    }

    /**
     * Returns the repository's Single unchanged, and the caller subscribes to it.
     */
    fun addRecentPhoto(uri: String): Single<Long> {
        return database.addRecentPhoto(uri)
    }

    private class ImagesConsumer(private val viewModel: PickImageViewModel) : Consumer<List<PickImageItem>> {
        fun postImages(value: List<PickImageItem>) {
            viewModel.imageItems.postValue(value)
        }

        @Throws(Throwable::class)
        override fun accept(value: List<PickImageItem>) {
            postImages(value)
        }
    }

    /**
     * The Throwable is discarded, and the list becomes empty, without even the camera and gallery
     * entries.
     */
    private class ErrorConsumer(private val viewModel: PickImageViewModel) : Consumer<Throwable> {
        fun postError(value: Throwable) {
            viewModel.imageItems.postValue(emptyList())
        }

        @Throws(Throwable::class)
        override fun accept(value: Throwable) {
            postError(value)
        }
    }

    companion object {
        const val ALL_ALBUM_NAME: String = "All"
        /**
         * Stored recent photo URIs starting with this prefix are checked through the content
         * resolver, not the file system.
         */
        const val CONTENT_URI_PREFIX: String = "content://"
    }
}
