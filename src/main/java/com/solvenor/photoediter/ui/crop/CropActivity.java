/*
 * Lets the user crop the image passed as the launching intent's data Uri, rotate it, and pick a
 * free, original or fixed aspect ratio from a ratio dialog fragment. The result is saved as a PNG
 * and handed to one of two style screens, chosen by the device's primary ABI. onCreate finds or
 * keeps the ratio fragment, wires it to this activity as listener, and starts an async image load
 * behind a progress dialog that cannot be cancelled. The ratio callbacks, the background size
 * reader and the saved-state bundle all share ratioMode, ratioX and ratioY. Because of that, a
 * recreated activity restores the ratio from the bundle and skips the load. Cropping runs
 * asynchronously in the view and ends in onCropComplete, which starts the next screen and finishes
 * this one.
 */
package com.solvenor.photoediter.ui.crop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.databinding.CropActivityBinding;
import com.lanbenix.adsmodule.RewardedAdManager;
import com.canhub.cropper.CropImageView;
import com.darsh.multipleimageselect.utils.PermissionHelper;
import com.darsh.multipleimageselect.utils.ViewsKt;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.common.BaseActivity;
import com.solvenor.photoediter.ui.deep.Arm32StyleActivity;
import com.solvenor.photoediter.ui.deep.Arm64StyleActivity;
import com.solvenor.photoediter.utils.AppExecutors;
import com.solvenor.photoediter.utils.AppSettings;
import com.solvenor.photoediter.utils.FileUtils;
import com.solvenor.photoediter.views.CropRatioView;
import com.solvenor.photoediter.views.RatioFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;

public class CropActivity extends BaseActivity implements CropRatioView.RatioClickListener {
    /**
     * These mode values are stored as plain ints in the saved-state bundle, so the switch in
     * restoreRatioState has to handle each one.
     */
    private static final int RATIO_MODE_CUSTOM = 0;
    private static final int RATIO_MODE_ORIGINAL = 1;
    private static final int RATIO_MODE_FIXED = 2;
    private static final String KEY_RATIO_MODE = "key_ratio_mode";
    private static final String KEY_RATIO_X = "key_ratio_x";
    private static final String KEY_RATIO_Y = "key_ratio_y";
    private static final String KEY_RATIO_POSITION = "key_ratio_position";

    private CropActivityBinding binding;
    private static final String RATIO_FRAGMENT_TAG = "ratio_fragment";
    /**
     * This instance is created eagerly, but findRatioFragment swaps it for any instance the
     * fragment manager restored. That way the listener and selection reach the dialog that is
     * actually attached after recreation.
     */
    RatioFragment ratioFragment = new RatioFragment();
    private Uri imageUri;
    private int ratioMode = RATIO_MODE_CUSTOM;
    /**
     * In fixed mode ratioX:ratioY is the last chosen ratio, and in original mode it is the image's
     * oriented pixel size. It stays 1:1 until one of those sets it.
     */
    private int ratioX = 1;
    private int ratioY = 1;
    /**
     * The dialog is created only on a fresh launch, not when state is restored, so it can still be
     * null in onDestroy.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate has restored fragments and before setupCropper sets the
        // listener, so the listener lands on the restored fragment.
        findRatioFragment();
        binding = CropActivityBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        setupToolbar();
        setupCropper(savedInstanceState);
        binding.cropImage.setOnCropImageCompleteListener((view, result) -> onCropComplete(view, result));

        binding.cropButton.setOnClickListener(view -> {
            onSaveClick(view);
        });
        binding.rotateClockwiseButton.setOnClickListener(view -> {
            onRotateRight(view);
        });
        binding.rotateCounterClockwiseButton.setOnClickListener(view -> {
            onRotateLeft(view);
        });
        // A rewarded ad is requested only when none is ready, so returning to this screen does not
        // start a second load.
        if(!RewardedAdManager.getInstance().isReady()){
            RewardedAdManager.getInstance().load(this, true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            // Dropping the callbacks keeps a pending load or crop from calling into this destroyed
            // activity.
            binding.cropImage.setOnCropImageCompleteListener(null);
            binding.cropImage.setOnSetImageUriCompleteListener(null);
            // With its listener gone, the dialog is dismissed here so its window does not leak.
            if (progressDialog != null) progressDialog.dismiss();
            // The image is cleared only when the activity is going away for good, not when it is
            // recreated for a configuration change.
            if (!isChangingConfigurations()) {
                binding.cropImage.clearImage();
            }
        }
    }

    /**
     * The first RatioFragment the fragment manager holds wins. If there is none, the field keeps
     * its new instance.
     */
    private void findRatioFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RatioFragment) {
                ratioFragment = (RatioFragment) fragment;
                break;
            }
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
    }

    private void setupCropper(Bundle savedInstanceState) {
        ratioFragment.setOnRatioClickListener(this);
        // setSafeClickListener takes a Kotlin function, which is why onRatioButtonClick returns
        // Unit.INSTANCE.
        ViewsKt.setSafeClickListener(binding.cropRatioButton, view -> onRatioButtonClick(view));
        setupImage(savedInstanceState);
    }

    private Unit onRatioButtonClick(View view) {
        try {
            // The isAdded check stops a second tap from showing the dialog twice. show can throw
            // IllegalStateException after state is saved, so that case is logged and ignored
            // instead of crashing.
            if (!ratioFragment.isAdded()) {
                ratioFragment.show(getSupportFragmentManager(), RATIO_FRAGMENT_TAG);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }

    private void setupImage(Bundle savedInstanceState) {
        // Without a data Uri there is nothing to crop, so the user sees a toast and the screen
        // closes.
        imageUri = getIntent().getData();
        if (imageUri == null) {
            Toast.makeText(this, getString(R.string.sorry), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        AppSettings.setPathInput(imageUri.getPath());
        // On recreation only the ratio state is restored; no progress dialog is shown and the
        // image is not loaded again here.
        if (savedInstanceState != null) {
            restoreRatioState(savedInstanceState);
            return;
        }

        progressDialog = new ProgressDialog(this);
        // The dialog can't be cancelled, so onImageSetComplete and onDestroy dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.import_image));
        progressDialog.show();

        binding.cropImage.setImageUriAsync(imageUri);
        binding.cropImage.setOnSetImageUriCompleteListener(
                (view, uri, error) -> onImageSetComplete(progressDialog, view, uri, error));
        // A fresh launch starts in custom (free) mode with list position 1 selected, the same
        // default that restoreRatioState falls back to.
        onCustomRatioSelected();
        ratioFragment.setSelectedPosition(1);
    }

    private void restoreRatioState(Bundle savedInstanceState) {
        ratioX = savedInstanceState.getInt(KEY_RATIO_X, 1);
        ratioY = savedInstanceState.getInt(KEY_RATIO_Y, 1);
        ratioFragment.setSelectedPosition(savedInstanceState.getInt(KEY_RATIO_POSITION, 1));

        // Fixed mode replays onRatioSelected to reset both the view and the label. Original mode
        // reuses the saved oriented size instead of reading the file again: a 4000x3000 photo
        // tagged ROTATE_90 comes back as 3000:4000.
        switch (savedInstanceState.getInt(KEY_RATIO_MODE, RATIO_MODE_CUSTOM)) {
            case RATIO_MODE_FIXED:
                onRatioSelected(ratioX, ratioY);
                break;
            case RATIO_MODE_ORIGINAL:
                ratioMode = RATIO_MODE_ORIGINAL;
                binding.currentCropRatioText.setText(R.string.original);
                binding.cropImage.setFixedAspectRatio(true);
                binding.cropImage.setAspectRatio(ratioX, ratioY);
                break;
            case RATIO_MODE_CUSTOM:
            default:
                onCustomRatioSelected();
                break;
        }
    }

    /**
     * The dialog arrives as a parameter because the lambda captured it when the load started.
     */
    private void onImageSetComplete(
            ProgressDialog progressDialog,
            CropImageView view,
            Uri uri,
            Exception error) {
        // The dismiss happens only while the activity's window is still usable and the dialog is
        // still up.
        if (!isFinishing() && !isDestroyed() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // An image that cannot be read leaves nothing to crop.
        if (error != null && !isFinishing()) {
            Toast.makeText(this, getString(R.string.sorry), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void onCropComplete(CropImageView view, CropImageView.CropResult result) {
        // After a failed crop the user stays on this screen to try again.
        if (!result.isSuccessful()) {
            Toast.makeText(this, getString(R.string.sorry), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent;
        if (isArm64Device()) {
            intent = new Intent(this, Arm64StyleActivity.class);
        } else {
            intent = new Intent(this, Arm32StyleActivity.class);
        }
        // On success the Uri points at crop_photo.png in the app's files directory, as requested
        // in onSaveClick.
        intent.setData(result.getUriContent());
        startActivity(intent);
        finish();
    }

    private void onSaveClick(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // RESIZE_INSIDE caps the output at the screen size and keeps the crop's proportions. On a
        // 1080x2340 screen, a 4000x3000 crop scales by min(1080/4000, 2340/3000) = 0.27 to
        // 1080x810. Each crop overwrites the same file, and PNG is lossless, so the quality of 100
        // has no effect.
        binding.cropImage.croppedImageAsync(Bitmap.CompressFormat.PNG, 100, dm.widthPixels, dm.heightPixels, CropImageView.RequestSizeOptions.RESIZE_INSIDE, Uri.fromFile(new File(getFilesDir(), "crop_photo.png")));
    }

    private void onRotateRight(View view) {
        binding.cropImage.rotateImage(90);
    }

    private void onRotateLeft(View view) {
        binding.cropImage.rotateImage(-90);
    }

    public Boolean isArm64Device() {
        try {
            // Only the first ABI, the device's preferred one, is checked. Any exception, such as
            // an empty array, yields false and sends the image to the 32-bit screen.
            return Build.SUPPORTED_ABIS[0].equals("arm64-v8a") ;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCustomRatioSelected() {
        // Custom mode frees the crop frame but leaves ratioX and ratioY as they were, so a later
        // saved state still carries them.
        ratioMode = RATIO_MODE_CUSTOM;
        binding.currentCropRatioText.setText(R.string.custom);
        binding.cropImage.setFixedAspectRatio(false);

        // These callbacks also run from setupImage and restoreRatioState while the dialog is not
        // showing, so it is dismissed only when it is visible.
        if (ratioFragment.isVisible()) {
            ratioFragment.dismiss();
        }
    }

    @Override
    public void onOriginalRatioSelected() {
        ratioMode = RATIO_MODE_ORIGINAL;
        binding.currentCropRatioText.setText(R.string.original);
        // The old ratio is cleared and the frame is locked first. The real size is then read on
        // the disk IO thread and applied once it arrives.
        binding.cropImage.clearAspectRatio();
        binding.cropImage.setFixedAspectRatio(true);

        if (imageUri != null) {
            AppExecutors.getInstance().getDiskIO().execute(this::loadImageSizeAsync);
        }

        if (ratioFragment.isVisible()) {
            ratioFragment.dismiss();
        }
    }

    @Override
    public void onRatioIndexChanged(int index) {
        // Index changes are only forwarded back to the fragment so it can mark the new selection.
        ratioFragment.updateSelectedIndex(index);
    }

    @Override
    public void onRatioSelected(int x, int y) {
        ratioMode = RATIO_MODE_FIXED;
        ratioX = x;
        ratioY = y;
        binding.cropImage.setFixedAspectRatio(true);
        binding.cropImage.setAspectRatio(x, y);

        // The label shows the raw pair, so picking 16 and 9 displays 16:9.
        binding.currentCropRatioText.setText(x + ":" + y);

        if (ratioFragment.isVisible()) {
            ratioFragment.dismiss();
        }
    }

    /**
     * This runs on the disk IO thread. The result is posted to the UI thread only if the activity
     * is still alive at that moment.
     */
    private void loadImageSizeAsync() {
        Pair<Integer, Integer> size = readImageSize();
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(() -> applyImageSize(size));
        }
    }

    private void applyImageSize(Pair<Integer, Integer> size) {
        // A fixed or custom ratio chosen while the size was read stays.
        if (ratioMode != RATIO_MODE_ORIGINAL) return;
        // A size that could not be read comes back as (0,0), or as -1 values from a failed bounds
        // decode, and falls back to 1:1.
        if (size.first > 0 && size.second > 0) {
            ratioX = size.first;
            ratioY = size.second;
        } else {
            ratioX = 1;
            ratioY = 1;
        }
        binding.cropImage.setAspectRatio(ratioX, ratioY);
    }

    // Reads the image bounds without decoding pixels, swapped for EXIF rotation.
    private Pair<Integer, Integer> readImageSize() {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        // From Android Q on, the image is read through the content resolver; earlier versions
        // resolve the Uri to a file path. The stream is opened twice because decodeStream consumes
        // the first one before ExifInterface reads the tags.
        if (PermissionHelper.isAtLeastQ()) {
            try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
                if (inputStream == null) {
                    return new Pair<>(0, 0);
                }
                BitmapFactory.decodeStream(inputStream, null, bmOptions);
                int photoHeight = bmOptions.outHeight;
                int photoWidth = bmOptions.outWidth;
                try (InputStream exifStream = getContentResolver().openInputStream(imageUri)) {
                    return exifStream == null ? new Pair<>(photoWidth, photoHeight) : getOrientedSize(new ExifInterface(exifStream), photoWidth, photoHeight);
                } catch (IOException e) {
                    e.printStackTrace();
                    return new Pair<>(photoWidth, photoHeight);
                }
            } catch (IOException | UnsupportedOperationException | IllegalStateException | IllegalArgumentException | SecurityException e) {
                e.printStackTrace();
                // Any failure while opening or decoding yields (0,0), which applyImageSize turns
                // into 1:1.
                return new Pair<>(0, 0);
            }
        }

        String photoPath = FileUtils.getFilePathFromUri(this, imageUri);
        if (photoPath == null) {
            return new Pair<>(0, 0);
        }
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in, and no pixels
        // are allocated.
        BitmapFactory.decodeFile(photoPath, bmOptions);
        int photoHeight = bmOptions.outHeight;
        int photoWidth = bmOptions.outWidth;
        try {
            return getOrientedSize(new ExifInterface(photoPath), photoWidth, photoHeight);
        } catch (IOException e) {
            e.printStackTrace();
            return new Pair<>(photoWidth, photoHeight);
        } catch (SecurityException e) {
            e.printStackTrace();
            return new Pair<>(photoWidth, photoHeight);
        }
    }

    private Pair<Integer, Integer> getOrientedSize(ExifInterface exifInterface, int width, int height) {
        // Only ROTATE_90 and ROTATE_270 swap the sides, so 4000x3000 becomes 3000x4000.
        // ROTATE_180, missing tags and flip or transpose values all keep width by height.
        int orientationExif = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        if (orientationExif == ExifInterface.ORIENTATION_ROTATE_90) {
            return new Pair<>(height, width);
        }
        if (orientationExif == ExifInterface.ORIENTATION_ROTATE_180) {
            return new Pair<>(width, height);
        }
        if (orientationExif == ExifInterface.ORIENTATION_ROTATE_270) {
            return new Pair<>(height, width);
        }
        return new Pair<>(width, height);
    }

    /**
     * This scales the longer side down to 3000 and keeps the proportions with integer division:
     * 6000x4000 becomes 3000x2000, and 2000x4500 becomes 1333x3000. A bitmap whose longer side is
     * at most 3000 is returned as the same object.
     */
    private Bitmap downscaleBitmap(Bitmap bitmap) {
        Bitmap processedBitmap = bitmap;
        int max = Math.max(processedBitmap.getWidth(), processedBitmap.getHeight());
        int THRESHOLD = 3000;
        if (max > THRESHOLD) {
            if (processedBitmap.getWidth() >= processedBitmap.getHeight()) {
                // Filtering is off (false), so the scaled bitmap uses nearest-neighbour sampling.
                processedBitmap = Bitmap.createScaledBitmap(
                        processedBitmap,
                        THRESHOLD,
                        processedBitmap.getHeight() * THRESHOLD / processedBitmap.getWidth(),
                        false
                );
            } else {
                processedBitmap = Bitmap.createScaledBitmap(
                        processedBitmap,
                        processedBitmap.getWidth() * THRESHOLD / processedBitmap.getHeight(),
                        THRESHOLD,
                        false
                );
            }
        }
        return processedBitmap;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_RATIO_MODE, ratioMode);
        outState.putInt(KEY_RATIO_X, ratioX);
        outState.putInt(KEY_RATIO_Y, ratioY);
        // The list position is saved from the fragment itself, so restoreRatioState can select it
        // again on the restored dialog.
        outState.putInt(KEY_RATIO_POSITION, ratioFragment.getSelectedPosition());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow goes through the back dispatcher, so it behaves just like the back
            // button, including any registered back callbacks.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
