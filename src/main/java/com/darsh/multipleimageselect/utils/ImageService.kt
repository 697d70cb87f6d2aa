/*
 * Reads image rows from the device's shared MediaStore collection on the IO dispatcher and turns
 * them into model lists for a picker. getAlbum groups rows by bucket into one Album per folder,
 * plus a leading "All" entry. getListByAlbum lists the images of one such Album, and getMyAlbum
 * lists the images of the "CartoonMe" bucket. Every query sorts by DATE_ADDED descending, so
 * results and covers come newest first. The methods share only the Context used for the content
 * resolver, and each returns an empty list when the query gives a null cursor.
 */
package com.darsh.multipleimageselect.utils

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.darsh.multipleimageselect.model.Album
import com.darsh.multipleimageselect.model.Image
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageService(private val context: Context){

    /**
     * Returns the "All" entry first, then one Album per bucket, in the order that bucket's first
     * qualifying row appears. An empty result means no named row was found or the query failed.
     */
    suspend fun getAlbum(): List<Album> {
        val albums: MutableList<Album> = ArrayList()
        withContext(Dispatchers.IO){
            val projection =
                arrayOf(MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
            val cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")
            // use closes the cursor even if a column lookup throws. A null cursor leaves albums
            // empty.
            if (cursor != null) cursor.use {
                var count = 0
                var coverUri: Uri? = null
                // Holds the bucket ids that already produced an Album, so later rows of the same
                // bucket only add to the total count.
                val albumIdSet: MutableSet<Long> = HashSet()
                if (cursor.moveToFirst()) {
                    do {
                        val albumId = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]))
                        val name = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]))
                        val imageId = cursor.getLong(cursor.getColumnIndexOrThrow(projection[2]))
                        val imagePath = cursor.getString(cursor.getColumnIndexOrThrow(projection[3]))
                        // Rows without a bucket name are ignored entirely: they create no album
                        // and do not count toward "All".
                        if (name != null) {
                            val imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,imageId)
                            val file = File(imagePath)
                            val exists = file.exists()
                            // Because rows arrive newest first, the first existing file of a
                            // bucket becomes its cover. If that file's parent is not an existing
                            // directory, the bucket is not recorded, and a later row may still
                            // create it.
                            if (!albumIdSet.contains(albumId) && exists) {
                                val parent = file.parentFile
                                if (parent != null && parent.exists() && parent.isDirectory) {
                                    // The photo count is the number of entries listed in the
                                    // parent directory, whatever their type. For example, a folder
                                    // holding 3 images and 1 text file gives 4.
                                    val album = Album(name, imageUri, parent.list()?.size ?: 0, albumId.toString())
                                    albums.add(album)
                                    albumIdSet.add(albumId)
                                }
                            }
                            // The "All" cover is the URI of the first named row, taken even when
                            // its file does not exist.
                            if (coverUri == null) {
                                coverUri = imageUri
                            }
                            // Totals named rows whose file exists, across every bucket.
                            if (exists) {
                                count++
                            }
                        }
                    } while (cursor.moveToNext())
                }
                if (coverUri != null) {
                    // Inserted at index 0 after the loop and built without the album id argument
                    // that getListByAlbum checks to decide whether to filter by bucket.
                    albums.add(0, Album("All", coverUri, count))
                }
            }
        }
        return albums
    }

    suspend fun getListByAlbum(album: Album): List<Image> {
        val images: MutableList<Image> = ArrayList()
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA)
        // With an id, rows must match both the bucket name and the bucket id, so two folders with
        // the same display name stay apart. The id from getAlbum is a number's string, so LIKE
        // matches only that id.
        val select = if (album.albumId.isNullOrEmpty()) {
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?"
        } else {
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =? AND " + MediaStore.Images.Media.BUCKET_ID + " LIKE ?"
        }
        val selectionArgs = if (album.albumId.isNullOrEmpty()) {
            arrayOf(album.name)
        } else {
            arrayOf(album.name, album.albumId)
        }
        withContext(Dispatchers.IO){
            // "All" has no album id, so it skips the bucket filter and lists every image.
            val cursor = if (album.albumId.isEmpty()) {
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
                )
            } else {
                context.contentResolver
                    .query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, select, selectionArgs,
                        MediaStore.Images.Media.DATE_ADDED + " DESC"
                    )
            }
            // A failed query leaves the list empty.
            if (cursor == null) {
                return@withContext
            }
            cursor.use { if (cursor.moveToFirst()) {
                do {
                    val imageId = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]))
                    val imageName = cursor.getString(cursor.getColumnIndexOrThrow((projection[1])))
                    val imageSize = cursor.getLong(cursor.getColumnIndexOrThrow((projection[2])))
                    val imagePath = cursor.getString(cursor.getColumnIndexOrThrow(projection[3]))
                    if (File(imagePath).exists()) {
                        // Zero-size or unnamed rows are dropped. continue inside do-while still
                        // evaluates moveToNext, so skipping a row does not end the loop.
                        if (imageSize <= 0 || imageName == null) {
                            continue
                        }
                        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)
                        // Unlike getMyAlbum, this Image gets the id, the content URI string and
                        // the display name, but no file path.
                        val image = Image(imageId, uri.toString(), imageName)
                        images.add(image)
                    }
                } while (cursor.moveToNext())
            } }
        }
        return images
    }

    suspend fun getMyAlbum(): List<Image> {
        val myListImage: MutableList<Image> = ArrayList()
        withContext(Dispatchers.IO){
            val projection =
                arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA)
            // Exact match on the bucket name, so only images in a folder named "CartoonMe" are
            // returned.
            val select = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?"
            val cursor = context.contentResolver.query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, select, arrayOf("CartoonMe"),
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )
            if (cursor != null) cursor.use {
                if (cursor.moveToFirst()) {
                    do {
                        val imageId = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]))
                        val imageName = cursor.getString(cursor.getColumnIndexOrThrow((projection[1])))
                        val imagePath =
                            cursor.getString(cursor.getColumnIndexOrThrow(projection[2]))
                        // Rows for which pathExists returns false, or that have no name, are
                        // skipped. continue still advances the cursor through the loop condition.
                        if (!pathExists(imagePath)) {
                            continue
                        }
                        if (imageName == null) {
                            continue
                        }
                        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)
                        val image = Image(imageId, uri.toString(), imageName, imagePath)
                        myListImage.add(image)
                    } while (cursor.moveToNext())
                }
            }
        }
        return myListImage
    }

}
