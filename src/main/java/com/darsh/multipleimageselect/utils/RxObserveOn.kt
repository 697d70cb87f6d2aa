/*
 * Extension functions that put the subscription of an RxJava Completable, Observable or Single on
 * the IO scheduler and then choose where downstream events are delivered. The io variants keep
 * delivery on the IO scheduler, while the OnMain variants hand results to the Android main thread.
 */
package com.darsh.multipleimageselect.utils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

fun Completable.ioCompletable(): Completable {
    return subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
}

fun <T : Any> Observable<T>.ioObservable(): Observable<T> {
    return subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
}

fun <T : Any> Single<T>.ioSingle(): Single<T> {
    return subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
}

/**
 * Apply before subscribing, so the operators that follow run on the main thread.
 */
fun Completable.ioCompletableOnMain(): Completable {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T : Any> Observable<T>.ioObservableOnMain(): Observable<T> {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T : Any> Single<T>.ioSingleOnMain(): Single<T> {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
