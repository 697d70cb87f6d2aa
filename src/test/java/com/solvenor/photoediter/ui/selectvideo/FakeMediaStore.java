package com.solvenor.photoediter.ui.selectvideo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MediaStore for tests: rows of images and videos, answered for "column = ?" selections.
 */
public class FakeMediaStore extends ContentProvider {
    public static final List<Map<String, Object>> images = new ArrayList<>();
    public static final List<Map<String, Object>> videos = new ArrayList<>();
    /** When set, every query gives no cursor (null), as a failing provider does. */
    public static boolean noCursor;

    public static void install() {
        images.clear();
        videos.clear();
        noCursor = false;
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (noCursor) return null;
        List<Map<String, Object>> rows = uri.getPath().contains("video") ? videos : images;
        MatrixCursor cursor = new MatrixCursor(projection);
        String column = selection == null ? null : selection.split("=")[0].trim();
        for (Map<String, Object> row : rows) {
            if (column != null && !String.valueOf(row.get(column)).equals(args[0])) continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
