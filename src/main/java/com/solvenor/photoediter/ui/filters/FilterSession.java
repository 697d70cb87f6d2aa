package com.solvenor.photoediter.ui.filters;

/**
 * Filter state of the current edit: the position of the effect chosen last. MainActivity resets it before each
 * new edit (camera, gallery, album), so a new photo starts from the first effect, the plain image.
 */
public final class FilterSession {

    private static int selectedPosition;

    private FilterSession() {
    }

    public static synchronized void reset() {
        selectedPosition = 0;
    }

    public static synchronized int getSelectedPosition() {
        return selectedPosition;
    }

    public static synchronized void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
