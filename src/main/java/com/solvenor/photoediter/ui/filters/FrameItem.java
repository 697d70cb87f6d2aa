/*
 * Pairs a frame thumbnail bitmap with a selected flag for one row of the frame list;
 * FrameListAdapter draws the bitmap only while it is non-null and not recycled.
 */
package com.solvenor.photoediter.ui.filters;

import android.graphics.Bitmap;

public class FrameItem {

    private boolean selected;
    private Bitmap bitmap;


    public FrameItem(Bitmap bitmap, boolean selected) {
        this.bitmap = bitmap;
        this.selected = selected;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isSelected() {
        return selected;
    }


    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
