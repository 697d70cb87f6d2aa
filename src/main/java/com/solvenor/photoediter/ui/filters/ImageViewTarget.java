/*
 * Image view with touch zoom that receives bitmaps from an image-processing output callback and
 * can rotate the image it shows. bitmapCreated hands each bitmap to the UI thread and skips null
 * or recycled ones. setDegree normalizes the angle, picks the shorter turn and replaces the
 * displayed bitmap with a rotated copy. setDegreeInstant updates the same angle fields and redraws
 * without changing the bitmap. Both constructors cast the context to Activity, so the view must be
 * inflated with an Activity context.
 */
package com.solvenor.photoediter.ui.filters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ImageViewTarget extends ImageViewTouch implements project.android.imageprocessing.output.BitmapOutput.BitmapOutputCallback {
    private static final int ROTATE_SPEED = 540;
    private static final String TAG = "RotateImageView";
    private Activity activity;

    private long animEndTime = 0L;
    private long animStartTime = 0L;

    private boolean clockwise = false;

    private int currentDegree = 0;
    private int startDegree = 0;
    private int targetDegree = 0;

    public ImageViewTarget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        activity = (Activity) context;
    }

    public ImageViewTarget(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        activity = (Activity) context;
    }

    @Override
    public void bitmapCreated(final Bitmap image) {
        // bitmapCreated may be called off the main thread, so the bitmap is posted to the UI thread before
        // it touches the view.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (image != null && !image.isRecycled()) {
                    setImageBitmap(image);
                }
            }
        });
    }

    public void setDegree(int degree) {
        // Normalize to the range [0, 360)
        int normalized =0;
        // Java's % keeps the sign of the dividend, so negative angles are shifted up: -90 % 360 is
        // -90, and adding 360 gives 270.
        if (degree >= 0)
            normalized =  degree % 360;
        else
            normalized =(degree % 360) + 360;

        if (normalized != targetDegree) {
            targetDegree = normalized;
            startDegree = currentDegree;
            animStartTime = AnimationUtils.currentAnimationTimeMillis();
            // The turn is taken the short way: from 350 to 10 the raw -340 becomes 20 (clockwise);
            // from 0 to 270 it becomes 270, then -90 (counter-clockwise).
            int turn = targetDegree - currentDegree;
            if (turn < 0) turn += 360;
            if (turn > 180) turn -= 360;
            clockwise = (turn >= 0);
            // Duration in milliseconds at ROTATE_SPEED degrees per second: a 20 degree turn gives
            // 20 * 1000 / 540 = 37 ms.
            animEndTime = animStartTime + Math.abs(turn) * 1000 / ROTATE_SPEED;

            // The current drawable must be a FastBitmapDrawable, or this cast throws.
            Bitmap oldBitmap = ((it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable) getDrawable()).getBitmap();


            Matrix matrix = new Matrix();

            // The rotation is applied to the bitmap already on screen, so it is relative to
            // currentDegree: a turn of 20 rotates the shown image by -20 degrees.
            matrix.postRotate(-turn);

            // The current bitmap is replaced by a rotated copy
            Bitmap rotatedBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);

            setImageBitmap(rotatedBitmap);
            // currentDegree jumps straight to the target, since the bitmap is already rotated; the
            // animation fields set above are not used here.
            currentDegree = targetDegree;
        }
    }

    public void setDegreeInstant(int degree) {
        int normalized = 0;
        if (degree >= 0)
            normalized = degree % 360;
        else
            normalized = (degree % 360) + 360;


        if (normalized != targetDegree) {
            targetDegree = normalized;
            startDegree = currentDegree;
            animStartTime = AnimationUtils.currentAnimationTimeMillis();
            int turn = targetDegree - currentDegree;
            if (turn < 0) turn += 360;
            if (turn > 180) turn -= 360;
            clockwise = (turn >= 0);
            // The end time equals the start time, so the turn has zero duration.
            animEndTime = animStartTime;
            invalidate();
        }
    }
}
