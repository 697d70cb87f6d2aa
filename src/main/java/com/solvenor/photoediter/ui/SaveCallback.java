/*
 * Receives the outcome of the gallery save started by DoneActivity and applies it on the UI thread
 * through runOnUiThread, because both paths touch views. A failure hides the progress bar and
 * shows the error toast with the message appended; a success records the save, hides the bar and
 * offers the rate dialog.
 */
package com.solvenor.photoediter.ui;

import android.view.View;
import android.widget.Toast;

import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.utils.PackCallback;

import es.dmoral.toasty.Toasty;

class SaveCallback implements PackCallback {
    private final DoneActivity activity;

    SaveCallback(DoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        activity.runOnUiThread(() -> showError(error));
    }

    @Override
    public void onSuccess(String path) {
        activity.runOnUiThread(this::onSaveSucceeded);
    }

    private void showError(String error) {
        DoneActivity.getProgressBar(activity).setVisibility(View.GONE);
        Toasty.error(activity, activity.getString(R.string.error) + error, Toast.LENGTH_SHORT).show();
    }

    private void onSaveSucceeded() {
        DoneActivity.setSavedToGallery(activity, true);
        DoneActivity.getProgressBar(activity).setVisibility(View.GONE);
        DoneActivity.onImageSaved(activity);
    }
}
