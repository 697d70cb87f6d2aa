package com.solvenor.photoediter.ui.camera

import android.app.Application
import android.content.Context
import androidx.lifecycle.Observer
import androidx.lifecycle.r0_2
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.x0_2
import com.darsh.multipleimageselect.base.BaseAndroidViewModel
import com.darsh.multipleimageselect.model.Image
import com.darsh.multipleimageselect.utils.ImageService
import com.darsh.multipleimageselect.utils.PermissionHelper2
import com.darsh.multipleimageselect.utils.hasStoragePermission
import kotlinx.coroutines.launch

class MyAlbumViewModel(application: Application) : BaseAndroidViewModel(application) {

    private val repository = ImageService(application)
    private val albums = x0_2<List<Image>>()
    private var refreshState = x0_2<Boolean>()
    private var emptyState = x0_2<Boolean>()
    /**
     * Reloads only on true; a false value leaves the current albums as they are.
     */
    private val refreshObserver = Observer<Boolean> { isRefresh ->
        if (isRefresh) {
            loadMyAlbum()
        }
    }

    init {
        initStates(application)
        // Registered here and removed in onCleared, so the observer does not outlive this view
        // model.
        refreshState.l(refreshObserver)
    }

    private fun initStates(context: Context) {
        // The initial refresh flag comes from the storage permission check.
        refreshState.r(hasStoragePermission(context))
        emptyState.r(PermissionHelper2.StorageChecker.check(context))
    }

    override fun onCleared() {
        super.onCleared()
        refreshState.p(refreshObserver)
    }

    fun getAlbums(): r0_2<List<Image>> {
        return albums
    }

    fun loadMyAlbum() {
        // The load runs in viewModelScope, so it is cancelled if the view model is cleared first.
        viewModelScope.launch {
            val myAlbums = repository.getMyAlbum()
            albums.o(myAlbums)
        }
    }

    fun getEmptyState(): r0_2<Boolean> {
        return emptyState
    }

    fun setEmptyState(isEmpty: Boolean) {
        emptyState.r(isEmpty)
    }

    fun getRefreshState(): r0_2<Boolean> {
        return refreshState
    }

    fun setRefreshState(isRefresh: Boolean) {
        refreshState.r(isRefresh)
    }
}
