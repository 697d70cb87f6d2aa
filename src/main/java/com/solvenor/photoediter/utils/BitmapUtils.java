package com.solvenor.photoediter.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Decodes the image file at this path; null when the file is missing or not an image.
     */
    @Nullable
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
