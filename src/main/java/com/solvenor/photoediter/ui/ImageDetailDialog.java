/*
 * Dialog listing the name, path, size, resolution, MIME type and last-modified time of one image.
 * setImagePath has to be called before the dialog is first shown, because onCreate reads the
 * stored path once to fill the views. When PermissionHelper.isAtLeastQ() holds, the path is parsed
 * as a Uri and resolved through FileUtils; otherwise it is read as a plain file path.
 */
package com.solvenor.photoediter.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.darsh.multipleimageselect.utils.PermissionHelper;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageDetailDialog extends Dialog {
    private String imagePath;

    public ImageDetailDialog(Context context) {
        super(context);
    }


    /**
     * Returns null, which setText shows as empty text, when the url has no extension or the
     * extension maps to no known type.
     */
    private String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = null;
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Decodes the full image only to read its size. Returns an empty string when it cannot be
     * decoded.
     */
    private String readResolution(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The full decode allocates width times height times 4 bytes, for example 48,000,000 bytes
        // for a 4000x3000 image, just to read two numbers.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /**
     * Returns an empty string when the Uri cannot be read or decoded.
     */
    private String readUriResolution(String path) {
        Bitmap bitmap = null;
        try {
            // Loads the whole bitmap through the content resolver only to read its width and
            // height.
            bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse(path));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        if (bitmap == null) {
            return "";
        }
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    private String formatSize(float sizeKB) {

        // Above 1024 KB the unit switches to MB: 2048 KB gives 2.00MB, while exactly 1024 KB stays
        // 1024.00KB; the default locale picks the decimal separator.
        if (sizeKB > 1024) {
            return String.format("%.02f", sizeKB / 1024f) + "MB";
        }
        return String.format("%.02f", sizeKB) + "KB";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.dialog_image_detail);
        setCancelable(true);

        // onCreate runs once per dialog, so setImagePath calls made after the first show do not
        // refresh these views.
        bindDetails(imagePath);


        findViewById(R.id.tvCancel).setOnClickListener(this::onCancelClicked);

    }

    private void onCancelClicked(View v) {
        cancel();
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    private void bindDetails(String imagePath) {

        TextView tvResolutionValue = findViewById(R.id.tvResolutionValue);
        TextView tvSizeValue = findViewById(R.id.tvSizeValue);
        TextView tvNameValue = findViewById(R.id.tvNameValue);
        TextView tvFilePathValue = findViewById(R.id.tvFilePathValue);
        TextView tvDateValue = findViewById(R.id.tvDateValue);
        TextView tvTypeValue = findViewById(R.id.tvTypeValue);

        File file = null;

        if (PermissionHelper.isAtLeastQ()) {
            // The resolved file path feeds the MIME type and the File used for name, path and
            // date, while size and resolution are read from the Uri itself.
            String filePathFromUri = FileUtils.getFilePathFromUri(getContext(), Uri.parse(imagePath));
            // Float division keeps the fraction here, as in the path branch below.
            tvSizeValue.setText(formatSize(FileUtils.getFileSizeFromUri(getContext(), Uri.parse(imagePath)) / 1024f));//size
            tvResolutionValue.setText(readUriResolution(imagePath));//resolution
            tvTypeValue.setText(getMimeType(filePathFromUri));
            file = new File(filePathFromUri);
        } else {
            file = new File(imagePath);
            tvResolutionValue.setText(readResolution(imagePath));//resolution
            // length() is in bytes: 1536 bytes / 1024f gives 1.5, shown as 1.50KB; a missing file
            // gives 0 and 0.00KB.
            tvSizeValue.setText(formatSize(file.length() / 1024f));//size
            tvTypeValue.setText(getMimeType(imagePath));
        }

        tvNameValue.setText(file.getName());
        tvFilePathValue.setText(file.getAbsolutePath());
        // lastModified() is 0 for a missing file, so the date then shows the epoch start in local
        // time.
        Date lastModified = new Date(file.lastModified());
        // hh is the 1–12 hour, so twelve o'clock shows as 12 next to the AM/PM marker.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy MMM dd, EEE hh:mm aa", Locale.getDefault());
        tvDateValue.setText(simpleDateFormat.format(lastModified));
    }
}
