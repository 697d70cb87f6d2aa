/*
 * Collects Rx subscriptions in one CompositeDisposable, so subclasses can register them with
 * addDisposables and have them all disposed when the ViewModel is cleared.
 */
package com.darsh.multipleimageselect.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

abstract class BaseAndroidViewModel(application: Application): AndroidViewModel(application) {
    protected val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    protected fun addDisposables(vararg ds: Disposable) {
        ds.forEach {
            disposables.add(it)
        }
    }
}
