package com.solvenor.photoediter.common;

import android.view.View;

/**
 * Receives the view, its position, whether it was a long click, and whether the item is locked (not FREE).
 */
public interface OnViewStateListener {
    void onViewStateChanged(View view, int position, boolean isLongClick, boolean isLocked);

    default void onViewStateCleared() {}
}
