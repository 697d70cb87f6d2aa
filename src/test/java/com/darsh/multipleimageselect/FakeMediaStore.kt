package com.darsh.multipleimageselect

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/** The "media" provider for tests: image and video rows in in-memory SQLite tables, files on disk. */
class FakeMediaStore : ContentProvider() {
    private val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
        for (table in listOf("images", "video")) {
            execSQL("CREATE TABLE $table (_id INTEGER PRIMARY KEY AUTOINCREMENT, bucket_id INTEGER, bucket_display_name TEXT, " +
                "_display_name TEXT, _data TEXT, _size INTEGER, date_added INTEGER)")
        }
    }

    /** When set, every query gives no cursor (null), as a failing provider does. */
    @JvmField
    var noCursor = false

    /** content://media/external/images/media/… or …/video/media/…: the table is the second segment. */
    private fun table(uri: Uri) = uri.pathSegments[1]

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? {
        if (noCursor) return null
        return if (uri.lastPathSegment == "media") db.query(table(uri), projection, selection, args, null, null, sort)
        else db.query(table(uri), projection, "_id = ?", arrayOf(uri.lastPathSegment), null, null, null)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insert(table(uri), null, values))

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        query(uri, arrayOf("_data"), null, null, null)!!.use { it.moveToFirst()
            return ParcelFileDescriptor.open(File(it.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY) }
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) =
        db.delete(table(uri), "_id = ?", arrayOf(uri.lastPathSegment))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri) = "image/png"

    /** Writes a small PNG under dir/bucket and lists it in the collection (images unless given); returns its content uri. */
    @JvmOverloads
    fun add(dir: File, bucketId: Long, bucket: String, name: String, added: Long,
            collection: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI): Uri {
        val file = File(dir, "$bucket/$name").apply { parentFile!!.mkdirs() }
        file.outputStream().use { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        return insert(collection, ContentValues().apply {
            put("bucket_id", bucketId); put("bucket_display_name", bucket); put("_display_name", name)
            put("_data", file.absolutePath); put("_size", file.length()); put("date_added", added)
        })
    }

    companion object {
        /** Registers a fresh, empty store as the "media" provider. */
        @JvmStatic
        fun install(): FakeMediaStore = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
    }
}
