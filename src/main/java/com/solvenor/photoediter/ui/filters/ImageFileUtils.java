package com.solvenor.photoediter.ui.filters;

import android.os.Environment;

import java.io.File;

/**
 * Paths for images saved to the shared gallery, in the Pictures/CartoonMe bucket the album lists.
 */
public class ImageFileUtils {

    static final String FOLDER_NAME = "CartoonMe";

    /**
     * A new Pictures/CartoonMe/&lt;timestamp&gt;.jpg path, or null when shared storage is not
     * mounted or the folder cannot be made.
     */
    public static String createOutputPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER_NAME);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        return new File(folder, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
