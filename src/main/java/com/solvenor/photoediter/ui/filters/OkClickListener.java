/*
 * Listener for the OK button of the activity's saved-to-file dialog; it keeps the activity but
 * does nothing when clicked.
 */
package com.solvenor.photoediter.ui.filters;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
    final ImageFiltersActivity activity;

    OkClickListener(ImageFiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
