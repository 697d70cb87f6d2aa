package com.solvenor.photoediter.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * File helpers shared by the style, done, frame and album screens.
 */
public final class FileUtils {
    private static final String ALBUM_NAME = "CartoonMe";
    private static final String AUTHORITY = "com.solvenor.cartoonme.artphotoeditor.provider";

    private FileUtils() {
    }

    /**
     * Writes the bitmap to path, PNG for a ".png" name and JPEG otherwise. Throws
     * UncheckedIOException when the file cannot be written.
     */
    public static void saveBitmapToFile(String path, Bitmap bitmap) {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The part after the last dot, without the dot ("a/b.onnx" gives "onnx"); null when there is
     * none.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) return null;
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot == fileName.length() - 1 ? null : fileName.substring(dot + 1);
    }

    public static boolean fileExists(File dir, String name) {
        return new File(dir, name).isFile();
    }

    /**
     * Saves a JPEG copy in the gallery album Pictures/CartoonMe and reports its location (a content
     * Uri from Android 10 on, a file path before) or the error message.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, int quality, PackCallback callback) {
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + ALBUM_NAME);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) throw new IOException("MediaStore insert failed");
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                        throw new IOException("Cannot write " + uri);
                    }
                }
                callback.onSuccess(uri.toString());
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_NAME);
                if (!dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
                File file = new File(dir, name);
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                }
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                callback.onSuccess(file.getAbsolutePath());
            }
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    /**
     * Opens the system share sheet for an image file, granting read access through the app's
     * FileProvider (a file Uri for files outside its paths).
     */
    public static void shareImageWithPermissions(File file, Activity activity) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        } catch (Exception e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * The file path behind a media Uri (its DATA column), the Uri's own path when no provider
     * answers, or "" when the provider has no row.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            if (cursor == null) return uri.getPath() == null ? "" : uri.getPath();
            if (!cursor.moveToFirst()) return "";
            String path = cursor.getString(0);
            return path == null ? "" : path;
        }
    }

    /**
     * The size in bytes the provider reports for the Uri; 0 when it reports none.
     */
    public static long getFileSizeFromUri(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }
}
