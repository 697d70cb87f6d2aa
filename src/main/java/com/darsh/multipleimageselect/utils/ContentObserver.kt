/*
 * Wraps a Kotlin lambda in a ContentObserver whose onChange is delivered on the main looper,
 * registers it for the uri, and returns it so the caller can unregister it later.
 */
package com.darsh.multipleimageselect.utils

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper

fun ContentResolver.registerContentObserver(
    uri: Uri,
    observer: (selfChange: Boolean) -> Unit
): ContentObserver {
    val handler = Handler(Looper.getMainLooper())
    val contentObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            observer(selfChange)
        }
    }
    // Passing true means changes to descendant uris also trigger the lambda.
    registerContentObserver(uri, true, contentObserver)
    return contentObserver
}
