/*
 * Shows the image whose file path arrives as the launching Intent's data, copies it to the gallery
 * once on a background thread, and offers home, share and more-apps actions. onCreate starts the
 * save only while the savedToGallery flag is false, and the flag survives recreation through the
 * saved state. SaveCallback reports back through the static accessors, hiding the progress bar and
 * then offering the rate dialog. Back, the toolbar up arrow and the home button each show an
 * interstitial ad before leaving, and the file at the Intent path is deleted once the screen
 * finishes.
 */
package com.solvenor.photoediter.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;

import com.lanbenix.adsmodule.InterstitialAdManager;
import com.lanbenix.ratemodule.RateDialog;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.App;
import com.solvenor.photoediter.common.BaseActivity;
import com.solvenor.photoediter.utils.AppSettings;
import com.solvenor.photoediter.utils.BitmapUtils;
import com.solvenor.photoediter.utils.FileUtils;

import java.io.File;

import es.dmoral.toasty.Toasty;
import kotlin.Unit;

/**
 * Export Done Activity
 */
public class DoneActivity extends BaseActivity {

    /**
     * Bundle key under which onSaveInstanceState stores savedToGallery and onCreate reads it back.
     */
    private static final String SAVED_TO_GALLERY_KEY = "saved_to_gallery";
    private Bitmap bitmap;
    private File savedFile;
    private ProgressBar progressBar;
    /**
     * Set to true as soon as a save starts, and again on success, so it guards against a second
     * save rather than proving the first succeeded.
     */
    private boolean savedToGallery;

    // Accessors used by SaveCallback
    static ProgressBar getProgressBar(DoneActivity activity) {
        return activity.progressBar;
    }

    static void setSavedToGallery(DoneActivity activity, boolean savedToGallery) {
        activity.savedToGallery = savedToGallery;
    }

    /**
     * SaveCallback reaches this and the accessors above from a runOnUiThread task, so they run on
     * the UI thread; showRateDialog still returns early if the activity is already going away.
     */
    static void onImageSaved(DoneActivity activity) {
        activity.showRateDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        progressBar = findViewById(R.id.progressBar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // A null Bundle means a first launch and gives false; after a recreation the stored flag
        // keeps the save from being started a second time.
        savedToGallery = savedInstanceState != null && savedInstanceState.getBoolean(SAVED_TO_GALLERY_KEY, false);
        ImageView imgDone = findViewById(R.id.imgDone);
        // The File and the decoded bitmap come from the same Intent path: the bitmap is shown and
        // saved, while the File is shared and later deleted.
        savedFile = new File(getIntent().getData().getPath());
        bitmap = BitmapUtils.decodeBitmap(getIntent().getData().getPath());
        // On a failed decode no save is started and only the error toast appears, but the buttons
        // below are still wired.
        if (bitmap == null || bitmap.isRecycled()) {
            progressBar.setVisibility(View.GONE);
            Toasty.error(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        } else {
            imgDone.setImageBitmap(bitmap);
            if (!savedToGallery) {
                startSaveInBackground();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
        findViewById(R.id.btnHome).setOnClickListener(this::onHomeClicked);
        findViewById(R.id.btnShare).setOnClickListener(this::onShareClicked);
        findViewById(R.id.btnMoreApps).setOnClickListener(this::onMoreAppsClicked);

        // Replaces the default back handling: the ad is shown first and finish happens only in its
        // completion callback.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                InterstitialAdManager.getCurrentInstance().showInterstitialAd(DoneActivity.this, () -> {
                    closeActivity();
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing separates a real exit from a configuration-change recreation; deleting on
        // recreation would leave the restored screen unable to decode its image again.
        if (isFinishing() && savedFile != null && savedFile.exists()) {
            savedFile.delete();
        }
    }

    private void closeActivity() {
        finish();
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so MainActivity becomes the
        // only screen left in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        collectGarbage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Sends the toolbar up arrow through the same back callback, so it also shows the
            // interstitial before closing.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void onHomeClicked(View v) {
        InterstitialAdManager.getCurrentInstance().showInterstitialAd(DoneActivity.this, this::goHome);

    }

    private void onShareClicked(View v) {
        FileUtils.shareImageWithPermissions(savedFile, DoneActivity.this);
    }

    private void onMoreAppsClicked(View v) {
        openDeveloperPage();
    }

    private void saveBitmap() {
        // Runs on the worker thread started by startSaveInBackground, at quality 100; SaveCallback
        // moves both outcomes back to the UI thread.
        FileUtils.saveBitmap(this, bitmap, 100, new SaveCallback(this));
    }

    private void startSaveInBackground() {
        // Set at the start, so a recreation while the save runs does not save the image again.
        savedToGallery = true;
        new Thread(this::saveBitmap).start();
    }

    /**
     * The save result arrives asynchronously, possibly after the user has left, so the dialog is
     * skipped for a finishing or destroyed activity and once the app is marked rated.
     */
    private void showRateDialog() {
        if (isFinishing() || isDestroyed() || AppSettings.isRated()) {
            return;
        }
        // The lambda returns Unit.INSTANCE because the dialog takes a Kotlin function; once it
        // runs, the app is marked rated and later calls stop at the check above.
        RateDialog.Companion.newInstance(this, "com.solvenor.cartoonme.artphotoeditor", () -> {
            AppSettings.setRated(true);
            return Unit.INSTANCE;
        }).showDialog();
    }

    /**
     * Tries the store app's developer page first; if no activity handles that Intent, the catch
     * opens the same developer id as an https page.
     */
    public void openDeveloperPage() {
        Uri uri = Uri.parse("market://dev?id=" + getResources().getString(R.string.developer_id));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setPackage("com.android.vending");
        // NO_HISTORY keeps the store screen off the back stack once it is left, and NEW_DOCUMENT
        // with MULTIPLE_TASK open it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        App.recordOpenTime();
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + getResources().getString(R.string.developer_id))));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the flag so a recreated screen does not start the save again.
        outState.putBoolean(SAVED_TO_GALLERY_KEY, savedToGallery);
    }
}
