package com.darsh.multipleimageselect

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Images.Media
import java.io.File

/** The "media" provider for tests: image rows in an in-memory SQLite table, files on disk. */
class FakeMediaStore : ContentProvider() {
    private val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, bucket_id INTEGER, bucket_display_name TEXT, " +
            "_display_name TEXT, _data TEXT, _size INTEGER, date_added INTEGER)")
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        return if (uri.lastPathSegment == "media") db.query("images", projection, selection, args, null, null, sort)
        else db.query("images", projection, "_id = ?", arrayOf(uri.lastPathSegment), null, null, null)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values))

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        query(uri, arrayOf("_data"), null, null, null).use { it.moveToFirst()
            return ParcelFileDescriptor.open(File(it.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY) }
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) =
        db.delete("images", "_id = ?", arrayOf(uri.lastPathSegment))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri) = "image/png"

    companion object {
        /** Writes a small PNG under dir/bucket and lists it; returns its content uri. */
        fun add(provider: FakeMediaStore, dir: File, bucketId: Long, bucket: String, name: String, added: Long): Uri {
            val file = File(dir, "$bucket/$name").apply { parentFile!!.mkdirs() }
            file.outputStream().use { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
            return provider.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put("bucket_id", bucketId); put("bucket_display_name", bucket); put("_display_name", name)
                put("_data", file.absolutePath); put("_size", file.length()); put("date_added", added)
            })
        }
    }
}
