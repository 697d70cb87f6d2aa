/*
 * Wraps RecentPhotoDao so the UI can observe recent photos as LiveData, add a uri that ends up
 * stored once, and delete entries. Adding is an Rx chain that runs on whatever scheduler the
 * subscriber picks. Deletions go to the shared executor and return at once.
 */
package com.darsh.multipleimageselect.database

import android.app.Application
import androidx.lifecycle.LiveData
import io.reactivex.rxjava3.core.Single

class RecentPhotoRepository(application: Application) {

    private var dao = AppDatabase.getDatabase(application).recentPhotoDao

    val recentPhotos: LiveData<List<RecentPhoto>>
        get() = dao.all

    fun addRecentPhoto(uri: String): Single<Long> {
        // Deleting before inserting keeps one row per uri and gives a re-added photo a new id. The
        // emitted Long is the inserted row id.
        return deleteRecentPhotoIfPresent(uri)
                .flatMap {
                    insertRecentPhoto(RecentPhoto(uri))
                }
    }

    // Removes an existing entry for the uri and emits whether one was found
    private fun deleteRecentPhotoIfPresent(uri: String): Single<Boolean> {
        // Nothing runs until subscription, and the DAO calls then run on the subscribing thread.
        return Single.create<Boolean> { emitter ->
            val exists = dao.findByUri(uri) != null
            if (exists) {
                dao.deleteByUri(uri)
            }
            emitter.onSuccess(exists)
        }
    }

    private fun insertRecentPhoto(recent: RecentPhoto): Single<Long> {
        return Single.create { emitter ->
            emitter.onSuccess(dao.insert(recent)) }
    }

    fun deleteRecentPhoto(recent: RecentPhoto) {
       AppDatabase.executor.execute {
           dao.delete(recent)
       }
    }

    fun removeRecentPhoto(uri: String) {
        AppDatabase.executor.execute {
            dao.deleteByUri(uri)
        }
    }

}
