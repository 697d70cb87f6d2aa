/*
 * Converts between dp, sp and pixels using the current resources' display metrics. It also
 * measures the full physical screen and the navigation bar height. Screen sizes come back as
 * ScreenSize objects made through a builder, and callers unpack them with the width and height
 * getters.
 */
package com.solvenor.photoediter.utils;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_HOME;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.WindowManager;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dpToPx(final Context context, final int dp) {
        // The scale is densityDpi / 160: at 480 dpi, 10 dp gives 10 * 3.0 = 30 px, and the cast
        // truncates any fraction.
        return (int) ((dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0f)));
    }

    public static int pxToDp(final Context context, final int px) {
        // Inverse of dpToPx, also truncated: at 480 dpi, 25 px gives 8.33, returned as 8.
        return (int) ((px / (context.getResources().getDisplayMetrics().densityDpi / 160.0f)));
    }

    public static int spToPx(Context context, float sp) {
        // Uses scaledDensity, which follows the user's font size, and rounds: 14 sp at 2.625 gives
        // 36.75, returned as 37.
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).getWidth();
    }

    public static int getNavigationBarHeight(Context context){
        int result = 0;
        // Returns 0 when both hardware keys exist or when the platform dimension resource is not
        // found (identifier 0).
        if (hasNavigationBar()) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId != 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public static ScreenSize getScreenSize(Context context) {
        final Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics reports the whole display, including system bar areas, in the current
        // orientation.
        defaultDisplay.getRealMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        return ScreenSize.builder()
                .setWidth(width)
                .setHeight(height)
                .build();
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).getHeight();
    }

    // A software navigation bar is assumed when a hardware back or home key is missing.
    public static boolean hasNavigationBar(){
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KEYCODE_HOME);
        return !(hasBackKey && hasHomeKey);
    }

    public static class ScreenSize {
        private int width;
        private int height;
        public static Builder builder(){
            return new Builder();
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        private ScreenSize(Builder builder) {
            this.width = builder.width;
            this.height = builder.height;
        }

        /**
         * Fields left unset stay 0, so a builder given only setWidth yields a height of 0.
         */
        public static class Builder{
            private int width;
            private int height;

            public Builder setHeight(int height) {
                this.height = height;
                return this;
            }
            public Builder setWidth(int width){
                this.width = width;
                return this;
            }
            public ScreenSize build(){
                return new ScreenSize(this);
            }
        }
    }
}
