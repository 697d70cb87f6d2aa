/*
 * Dialog click listener that keeps a reference to its StyleActivity but does nothing when any
 * button is pressed.
 */
package com.solvenor.photoediter.ui.deep;

import android.content.DialogInterface;

class StyleDialogClickListener implements DialogInterface.OnClickListener {
    final StyleActivity activity;
    StyleDialogClickListener(StyleActivity act) {
        activity = act;
    }
    @Override
    public void onClick(DialogInterface dialog,
                        final int which) {
        // No action on click.
    }
}
