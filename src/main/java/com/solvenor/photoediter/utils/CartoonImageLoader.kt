/*
 * Loads cartoon-style preview images into views or targets, preferring bundled copies and falling
 * back to Firebase Storage. Each public method builds a Glide request for thumbnails/ai/<name> in
 * the app's assets; if that load fails, or building it throws, the loadFromStorage lambda runs
 * instead. That lambda reads a download URL string from StringCache by image name; on a miss it
 * asks storageRef for the URL, caches it and then loads it. A null image name on the style makes a
 * method do nothing. The three methods differ only in which name they read and where the image
 * goes.
 */
package com.solvenor.photoediter.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.CustomTarget
import com.google.firebase.storage.StorageReference
import com.solvenor.photoediter.ui.deep.model.AICartoonStyle

object CartoonImageLoader {

    /**
     * Resolved once, when a fallback first needs it.
     */
    private val storageRef: StorageReference by lazy { ConfigUtils.getPreviewStorageRef() }

    /**
     * Glide reports a missing asset through the listener, not by throwing, so the Storage
     * fallback runs from onLoadFailed, posted so that its own load starts after Glide's callback.
     */
    private fun <T> fallbackOnFailure(fallback: () -> Unit) = object : RequestListener<T> {
        // Because this returns false, Glide still passes the failure on to the target, so a
        // CustomTarget or ImageView sees the asset failure first and may later receive the Storage
        // image from the posted fallback.
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
            Handler(Looper.getMainLooper()).post { fallback() }
            return false
        }

        // Returning false leaves delivery of a successful asset load to Glide's normal handling of
        // the target.
        override fun onResourceReady(resource: T & Any, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean) = false
    }

    /**
     * Same lookup as loadAfterImageView, but the image is decoded as a Bitmap and handed to the
     * caller's CustomTarget; with a null afterImageName the target is never called.
     */
    fun loadAfterImageTarget(context: Context, style: AICartoonStyle, customTarget: CustomTarget<Bitmap>) {
        style.afterImageName?.let { afterImageName ->
            val loadFromStorage: () -> Unit = {
                if (StringCache.getInstance().contains(afterImageName)) {
                    // A cached URL string skips the Storage lookup; the cache is filled by the
                    // success branch below, keyed by the bare image name.
                    Glide.with(context)
                        .asBitmap()
                        .load(StringCache.getInstance()[afterImageName])
                        .into(customTarget)
                } else {
                    // No failure listener is attached to the URL lookup, so if it fails the
                    // target receives nothing.
                    storageRef.child(afterImageName).downloadUrl
                        .addOnSuccessListener { uri: Uri ->
                            StringCache.getInstance().put(afterImageName, uri.toString())
                            // Example: for x.png, the first fallback resolves the URL and caches
                            // it, so a later fallback for x.png loads straight from the cache
                            // without asking Storage again.
                            Glide.with(context)
                                .asBitmap()
                                .load(uri)
                                .into(customTarget)
                        }
                }
            }
            // The catch covers only exceptions thrown while building or starting the request; a
            // missing asset surfaces later through the listener instead.
            try {
                Glide.with(context)
                    .asBitmap()
                    .load("file:///android_asset/thumbnails/ai/$afterImageName")
                    .listener(fallbackOnFailure(loadFromStorage))
                    .into(customTarget)
            } catch (e: Exception) {
                loadFromStorage()
            }
        }
    }

    fun loadBeforeImageView(context: Context, imageView: ImageView, style: AICartoonStyle) {
        style.beforeImageName?.let { beforeImageName ->
            val loadFromStorage: () -> Unit = {
                if (StringCache.getInstance().contains(beforeImageName)) {
                    Glide.with(context)
                        .load(StringCache.getInstance()[beforeImageName])
                        .into(imageView)
                } else {
                    // As with the after-image lookup, a failed URL fetch leaves the ImageView
                    // without an image from this path.
                    storageRef.child(beforeImageName).downloadUrl
                        .addOnSuccessListener { uri: Uri ->
                            StringCache.getInstance().put(beforeImageName, uri.toString())
                            Glide.with(context)
                                .load(uri)
                                .into(imageView)
                        }
                }
            }
            try {
                Glide.with(context)
                    .load("file:///android_asset/thumbnails/ai/$beforeImageName")
                    .listener(fallbackOnFailure(loadFromStorage))
                    .into(imageView)
            } catch (e: Exception) {
                loadFromStorage()
            }
        }
    }

    /**
     * Mirrors loadBeforeImageView but reads afterImageName; both share the asset folder, the cache
     * and storageRef.
     */
    fun loadAfterImageView(context: Context, imageView: ImageView, style: AICartoonStyle) {
        style.afterImageName?.let { afterImageName ->
            val loadFromStorage: () -> Unit = {
                if (StringCache.getInstance().contains(afterImageName)) {
                    Glide.with(context)
                        .load(StringCache.getInstance()[afterImageName])
                        .into(imageView)
                } else {
                    storageRef.child(afterImageName).downloadUrl
                        .addOnSuccessListener { uri: Uri ->
                            StringCache.getInstance().put(afterImageName, uri.toString())
                            Glide.with(context)
                                .load(uri)
                                .into(imageView)
                        }
                }
            }
            try {
                Glide.with(context)
                    .load("file:///android_asset/thumbnails/ai/$afterImageName")
                    .listener(fallbackOnFailure(loadFromStorage))
                    .into(imageView)
            } catch (e: Exception) {
                loadFromStorage()
            }
        }
    }
}
