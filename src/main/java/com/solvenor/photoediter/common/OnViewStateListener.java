package com.solvenor.photoediter.common;

import android.view.View;

/**
 * Receives the view, its position, whether it is now selected, and an animate flag.
 */
public interface OnViewStateListener {
    void onViewStateChanged(View view, int position, boolean selected, boolean animate);
}
