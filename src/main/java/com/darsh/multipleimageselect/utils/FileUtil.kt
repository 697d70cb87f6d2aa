/*
 * Creates, saves, queries and clears image files, either in app-private folders under filesDir or
 * in the shared Pictures/CartoonMe album. Each save is split into a public function that returns
 * an RxJava Single and a private worker that receives the emitter. The work runs only when the
 * Single is subscribed, on whatever scheduler the caller picks, and anything the worker throws
 * inside Single.create reaches the subscriber as onError. The folder-name constants are shared:
 * the create and save helpers write into those folders, and clearFolder empties them by the same
 * names.
 */
package com.darsh.multipleimageselect.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * These are subfolder names under context.filesDir, and they are the values clearFolder expects.
 */
const val tmpResultDir = "tmpResult"
const val cropResultDir = "cropResult"
const val cameraResultDir = "cameraResult"
const val tmpProcessDir = "tmpProcess"
const val tmpDir = "tmp"

/**
 * This album folder sits inside the public Pictures directory, and both the File-based saves and
 * the MediaStore RELATIVE_PATH use it.
 */
const val photoLabDir = "CartoonMe"

fun copyFileToPictures(srcFile: File, context: Context): Single<Uri> {
    return Single.create { doCopyFileToPictures(srcFile, context, it) }
}

private fun doCopyFileToPictures(srcFile: File, context: Context, e: SingleEmitter<Uri>) {
    val directory = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        photoLabDir
    )
    if (!directory.exists()) {
        directory.mkdirs()
    }
    val destLabeledFile = File(directory, srcFile.name)
    // copyTo does not overwrite by default, so a file of the same name already in the album makes
    // it throw, and the Single then ends with an error.
    srcFile.copyTo(destLabeledFile)

    // Tell the media scanner about the new file so that it is immediately available to the user.
    context.sendBroadcast(
        Intent(
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.fromFile(destLabeledFile)
        )
    )

    e.onSuccess(Uri.fromFile(destLabeledFile))
}

/**
 * Works like doCopyFileToPictures, except that it encodes the bitmap as a timestamped PNG instead
 * of copying an existing file.
 */
private fun doSaveBitmapToPictures(bitmap: Bitmap, context: Context, e: SingleEmitter<Uri>) {
    val directory = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        photoLabDir
    )
    if (!directory.exists()) {
        directory.mkdirs()
    }

    val labelFileName = "Result_${System.currentTimeMillis()}.png"
    val destLabeledFile = File(directory, labelFileName)
    // PNG is lossless, so the quality value 100 has no effect, and use closes the stream even if
    // compress throws.
    FileOutputStream(destLabeledFile).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

    // Tell the media scanner about the new file so that it is immediately available to the user.
    context.sendBroadcast(
        Intent(
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.fromFile(destLabeledFile)
        )
    )

    e.onSuccess(Uri.fromFile(destLabeledFile))
}


/**
 * The name comes from a random UUID, so repeated calls give different paths; only the folder is
 * created here, not the file.
 */
fun createCropResultFile(context: Context): File {
    val storageDir = File(context.filesDir, cropResultDir)
    if (!storageDir.exists()) {
        storageDir.mkdirs()
    }
    return File(storageDir, "JPG_${UUID.randomUUID()}.jpg")
}

/**
 * The name comes from the current millisecond, and again only the folder is created, not the file.
 */
fun createTmpResultFile(context: Context): File {
    val storageDir = File(context.filesDir, tmpResultDir)
    if (!storageDir.exists()) {
        storageDir.mkdirs()
    }
    return File(storageDir, "JPG_${System.currentTimeMillis()}.jpg")
}

/**
 * Unlike the two functions above, createTempFile really creates an empty file, and it adds
 * generated characters after the timestamp prefix so that calls in the same second still get
 * distinct names.
 */
fun createCameraImageFile(context: Context): File {
    val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    val storageDir = File(context.filesDir, cameraResultDir)
    if (!storageDir.exists()) {
        storageDir.mkdirs()
    }
    return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
}


/**
 * @param fileOrDirectory file or directory need to be deleted
 */
fun deleteRecursively(fileOrDirectory: File) {
    // Children are deleted before their parent, because File.delete fails on a directory that is
    // not empty.
    if (fileOrDirectory.isDirectory) {
        for (child in fileOrDirectory.listFiles()) {
            deleteRecursively(child)
        }
    }
    fileOrDirectory.delete()
}

/**
 * Returns false both for a missing file and for a zero-byte one.
 */
fun isNonEmptyFile(file: File): Boolean {
    return file.exists() && file.length() > 0
}

/**
 * Runs the same check as isNonEmptyFile on parent/fileName.
 */
fun isNonEmptyFileIn(parent: File, fileName: String): Boolean {
    val file = File(parent, fileName)
    return file.exists() && file.length() > 0
}

fun pathExists(path: String): Boolean {
    return File(path).exists()
}

fun isExistingDirectory(folder: File): Boolean {
    return folder.exists() && folder.isDirectory
}

/**
 * Reads the DATA column of the first row. With no cursor it falls back to the uri's own path, and
 * with no row or a null value it returns "". getColumnIndexOrThrow throws IllegalArgumentException
 * when the provider has no DATA column.
 */
@Throws(Exception::class)
fun getRealPathFromUri(contentURI: Uri, context: Context): String {
    val cursor = context.contentResolver.query(contentURI, null, null, null, null)
    return if (cursor == null) {
        contentURI.path ?: ""
    } else cursor.use {
        if (cursor.moveToFirst()) {
            val idx = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
            (cursor.getString(idx)) ?: ""
        } else {
            ""
        }
    }
}

/**
 * Uses the same Result_<millis>.png pattern as doSaveBitmapToPictures.
 */
fun createResultFileName(): String {
    return "Result_${System.currentTimeMillis()}.png"
}

/**
 * Reads OpenableColumns.SIZE from the first row; a null cursor or an empty result gives 0, and use
 * closes the cursor.
 */
@Throws(Exception::class)
fun getFileSizeFromUri(contentURI: Uri, context: Context): Long {
    val cursor = context.contentResolver.query(contentURI, null, null, null, null)
    return cursor?.use {
        if (cursor.moveToFirst()) {
            val idx = cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)
            cursor.getLong(idx)
        } else {
            0L
        }
    } ?: 0L
}

/**
 * The authority must match a FileProvider declared in the manifest, and the file must lie under
 * one of that provider's configured paths, or getUriForFile throws IllegalArgumentException.
 */
fun getFileProviderUri(context: Context, file: File): Uri {
    return FileProvider.getUriForFile(
        context,
        "com.solvenor.cartoonme.artphotoeditor.provider",
        file
    )
}

/**
 * Returns null if the asset cannot be opened or read.
 */
fun readAssetAsString(context: Context, jsonName: String): String? {
    return try {
        val inputStream: InputStream = context.assets.open(jsonName)
        // The buffer size comes from available(), the buffer is filled by a single read, and the
        // bytes are then decoded as UTF-8.
        val size: Int = inputStream.available()

        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()

        String(buffer, StandardCharsets.UTF_8)
    } catch (ex: IOException) {
        ex.printStackTrace()
        null
    }
}

/**
 * Clear the folder at [nameFolder]
 *
 * @see [tmpResultDir]
 *
 * @see [cropResultDir]
 *
 * @see [cameraResultDir]
 *
 * @see [tmpProcessDir]
 */
fun clearFolder(context: Context, nameFolder: String) {
    // Only the folder's direct entries are deleted, and File.delete fails on subfolders that still
    // hold files, so those remain; a missing folder is left untouched.
    val tmpDir = File(context.filesDir, nameFolder)
    if (tmpDir.exists()) {
        tmpDir.listFiles()?.let {
            it.forEach { file ->
                file.delete()
            }
        }
    }
}

/**
 * Writes the bitmap as filesDir/tmpResult/Result_<millis>.png and emits that File.
 */
fun saveBitmapToTmpResult(context: Context, bm: Bitmap): Single<File> {
    return Single.create { doSaveBitmapToTmpResult(context, bm, it) }
}

private fun doSaveBitmapToTmpResult(context: Context, bitmap: Bitmap, e: SingleEmitter<File>) {
    val directory = File(context.filesDir, tmpResultDir)
    if (!directory.exists()) {
        directory.mkdirs()
    }

    val fileName = createResultFileName()
    val destLabeledFile = File(directory, fileName)
    FileOutputStream(destLabeledFile).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    e.onSuccess(destLabeledFile)
}

/**
 * Same as saveBitmapToTmpResult, but it writes into tmpProcess and uses a Progress_ prefix.
 */
fun saveBitmapToTmpProcess(context: Context, bm: Bitmap): Single<File> {
    return Single.create { doSaveBitmapToTmpProcess(context, bm, it) }
}

private fun doSaveBitmapToTmpProcess(context: Context, bitmap: Bitmap, e: SingleEmitter<File>) {
    val directory = File(context.filesDir, tmpProcessDir)
    if (!directory.exists()) {
        directory.mkdirs()
    }

    val fileName = "Progress_${System.currentTimeMillis()}.png"
    val destLabeledFile = File(directory, fileName)
    FileOutputStream(destLabeledFile).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    e.onSuccess(destLabeledFile)
}

/**
 * RELATIVE_PATH needs API 29; a null resolver or bitmap makes the Single end with onError.
 */
@RequiresApi(Build.VERSION_CODES.Q)
fun saveBitmapToMediaStore(resolver: ContentResolver?, bm: Bitmap?, name: String): Single<Uri> {
    return Single.create {
        doSaveBitmapToMediaStore(bm, resolver, name, it)
    }
}


private fun doSaveBitmapToMediaStore(
    bitmap: Bitmap?,
    resolver: ContentResolver?,
    name: String,
    e: SingleEmitter<Uri>,
) {
    if (bitmap != null && resolver != null) {
        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*")
        // Pictures/CartoonMe, the album bucket, the same folder the file-based saves use.
        contentValues.put(
            MediaStore.MediaColumns.RELATIVE_PATH,
            Environment.DIRECTORY_PICTURES + File.separator + photoLabDir,
        )
        // insert creates the MediaStore row first and returns null if the provider rejects it.
        val uri = resolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues,
        )
        (if (uri != null) {
            resolver.openOutputStream(uri)
        } else {
            // A null uri leads to a null stream, so both failures reach the same onError after
            // use.
            null
        })?.use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            // onSuccess returns Unit, which is not null, so the elvis onError is skipped on
            // success; uri cannot be null here because a stream exists only when uri does.
            e.onSuccess(uri!!)
        } ?: e.onError(IllegalStateException("Save Fail!!!"))
    } else {
        e.onError(IllegalStateException("Save Fail!!!"))
    }
}

fun saveBitmapResultToPictures(bitmapResult: Bitmap, context: Context): Single<Uri> {
    return Single.create { doSaveBitmapToPictures(bitmapResult, context, it) }
}
