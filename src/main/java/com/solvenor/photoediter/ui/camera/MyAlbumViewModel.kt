/*
 * Keeps the user's album images for a camera screen as LiveData, together with two Boolean flags
 * that the view sets and observes. The refresh flag also works as a trigger: the view model
 * observes it itself, and each time it is set to true it loads albums from ImageService on
 * viewModelScope and posts the list. Both flags start from storage permission checks. Because
 * observeForever delivers an existing value at once, a refresh flag of true at creation loads the
 * albums immediately.
 */
package com.solvenor.photoediter.ui.camera

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.darsh.multipleimageselect.base.BaseAndroidViewModel
import com.darsh.multipleimageselect.model.Image
import com.darsh.multipleimageselect.utils.ImageService
import com.darsh.multipleimageselect.utils.PhotoPermissionContract
import com.darsh.multipleimageselect.utils.hasStoragePermission
import kotlinx.coroutines.launch

class MyAlbumViewModel(application: Application) : BaseAndroidViewModel(application) {

    private val repository = ImageService(application)
    private val albums = MutableLiveData<List<Image>>()
    private var refreshState = MutableLiveData<Boolean>()
    private var emptyState = MutableLiveData<Boolean>()
    private val refreshObserver = Observer<Boolean> { isRefresh ->
        if (isRefresh) {
            loadMyAlbum()
        }
    }

    init {
        initStates(application)
        // observeForever has no lifecycle owner, so onCleared must remove this observer, or it
        // would keep the view model reachable after it is cleared.
        refreshState.observeForever(refreshObserver)
    }

    private fun initStates(context: Context) {
        // setValue needs the main thread, so this view model has to be created there.
        refreshState.setValue(context.hasStoragePermission)
        emptyState.setValue(PhotoPermissionContract.StorageChecker.check(context))
    }

    override fun onCleared() {
        super.onCleared()
        refreshState.removeObserver(refreshObserver)
    }

    fun getAlbums(): LiveData<List<Image>> {
        return albums
    }

    fun loadMyAlbum() {
        viewModelScope.launch {
            val myAlbums = repository.getMyAlbum()
            albums.postValue(myAlbums)
        }
    }

    fun getEmptyState(): LiveData<Boolean> {
        return emptyState
    }

    fun setEmptyState(isEmpty: Boolean) {
        emptyState.setValue(isEmpty)
    }

    fun getRefreshState(): LiveData<Boolean> {
        return refreshState
    }

    fun setRefreshState(isRefresh: Boolean) {
        refreshState.setValue(isRefresh)
    }
}
