/*
 * Draws a base bitmap fitted and centred in the view, with a second bitmap blended over it through
 * a chosen blend mode, colour filters and an opacity. getFinalBitmap renders the same composition
 * at the base bitmap's own pixel size. Opacity is kept between 0 and 1, is reported to a listener,
 * and can be nudged by horizontal drag distance. The bitmap setters only store references, so the
 * view shows them on its next invalidate, such as from setOpacity or setOverlayMode.
 */
package com.solvenor.photoediter.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvenor.cartoonme.artphotoeditor.R;

public class PictureView extends View {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SCREEN = 1;
    public static final int MODE_ADD = 2;
    public static final int MODE_EXTRA = 3;
    private static final int DEFAULT_MODE = MODE_ADD;
    private Bitmap originalBitmap;
    private Bitmap processedBitmap;
    private Paint overlayPaint;
    private Paint normalPaint;
    private Paint watermarkPaint;
    private RectF destRect;
    private Rect srcRect;
    /**
     * Kept within 0 to 1 by applyOpacity; this is the value before the blend-mode scaling.
     */
    private float opacity = 1.0f;
    /**
     * initPaints sets no xfermode or colour filter, so until setOverlayMode runs the overlay is
     * drawn with default source-over blending.
     */
    private int overlayMode = MODE_NORMAL;
    private OpacityChangeListener opacityListener;

    public PictureView(Context context) {
        super(context);
        initPaints();
    }

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    /**
     * Clamps opacity, reports it, then applies it as the overlay's alpha and redraws. SCREEN and
     * ADD use only 80 percent of it, e.g. opacity 0.5 in ADD gives alpha 0.4 and paint alpha 102,
     * while NORMAL gives 127.
     */
    private void applyOpacity() {
        if (opacity > 1) {
            opacity = 1;
        } else if (opacity < 0) {
            opacity = 0;
        }
        // The listener gets the clamped opacity, not the scaled alpha.
        if (opacityListener != null) {
            opacityListener.onOpacityChanged(opacity);
        }
        float alpha = opacity;
        switch (overlayMode) {
            case MODE_SCREEN:
            case MODE_ADD:
                alpha = opacity * 0.8f;
                break;
        }
        overlayPaint.setAlpha((int) (alpha * 255));
        invalidate();
    }

    /**
     * Recycled bitmaps are dropped instead of drawn. Order matters here: the original computes
     * destRect, and the overlay reuses that rect so it lines up with the original; without an
     * original the overlay computes its own.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (originalBitmap != null) {
            if (originalBitmap.isRecycled()) {
                originalBitmap = null;
            } else {
                drawBitmapFitted(canvas, originalBitmap, normalPaint, true, false);
            }
        }
        if (processedBitmap != null) {
            if (processedBitmap.isRecycled()) {
                processedBitmap = null;
            } else {
                drawBitmapFitted(canvas, processedBitmap, overlayPaint, originalBitmap == null, false);
            }
        }
    }

    private void initPaints() {
        destRect = new RectF();
        srcRect = new Rect();
        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        overlayPaint.setDither(true);
        overlayPaint.setAlpha((int) (opacity * 255));

        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setDither(true);

        watermarkPaint = new Paint();
        watermarkPaint.setAntiAlias(true);
        watermarkPaint.setDither(true);
    }

    /**
     * Draw a bitmap to fit in the screen
     *
     * @param canvas        the canvas on which the background will be drawn
     * @param bitmap        the bitmap
     * @param paint         the paint
     * @param needsReSize   true if you want to re-scale and re-positioning the bitmap
     * @param keepFullImage true to draw the bitmap at its own size, otherwise it is fitted and centered in the view
     */
    private void drawBitmapFitted(Canvas canvas, Bitmap bitmap, Paint paint, boolean needsReSize, boolean keepFullImage) {

        // Fits the bitmap inside the view while keeping its aspect ratio; the variable scale
        // simply holds the derived side. E.g. a 2000x1000 bitmap in a 1000x1000 view has ratio 2
        // against 1, so it gets width 1000 and height 500.
        float currentRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        float viewRatio = (float) getWidth() / getHeight();
        float scale;
        float desWidth;
        float desHeight;
        if (viewRatio < currentRatio) {
            desWidth = getWidth();
            scale = desWidth / currentRatio;
            desHeight = scale;
        } else {
            desHeight = getHeight();
            scale = desHeight * currentRatio;
            desWidth = scale;
        }

        // With keepFullImage the target is the bitmap's own pixel rectangle. When needsReSize is
        // false, destRect keeps the rectangle from the previous call, which stretches an overlay
        // onto the area the base bitmap used.
        if (keepFullImage) {
            if (needsReSize) {
                destRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        } else {
            if (needsReSize) {
                // Centres the fitted size, e.g. 1000x500 in a 1000x1000 view gives the rectangle
                // 0, 250, 1000, 750.
                destRect.set(getWidth() / 2f - desWidth / 2f, getHeight() / 2f - desHeight / 2f, getWidth() / 2f + desWidth / 2f, getHeight() / 2f + desHeight / 2f);
            }
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        canvas.drawBitmap(bitmap, srcRect, destRect, paint);
    }

    /**
     * Places a resource image in the bottom-right corner, in the base bitmap's pixel coordinates,
     * at one eighth of its height and capped at half its width. E.g. an 800x1600 base with a
     * 200x100 image gives height 200 and width 400, which equals the cap, so the rectangle is 400,
     * 1400, 800, 1600. It needs a non-null originalBitmap.
     */
    private void drawWatermark(Canvas canvas) {
        Bitmap water = BitmapFactory.decodeResource(getResources(), R.drawable.img_cat_kute);
        float ratio = (float) water.getWidth() / water.getHeight();
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        float desHeight = height * 0.125f;
        float desWidth = desHeight * ratio;
        float limitedWidth = width / 2f;
        if (desWidth > limitedWidth) {
            desWidth = limitedWidth;
            desHeight = desWidth / ratio;
        }
        canvas.drawBitmap(water, new Rect(0, 0, water.getWidth(), water.getHeight()),
                new RectF(width - desWidth, height - desHeight, width, height), watermarkPaint);
    }

    /**
     * Only the references are dropped; the bitmaps themselves are not recycled here.
     */
    public void clear() {
        originalBitmap = null;
        processedBitmap = null;
        invalidate();
    }

    /**
     * Returns null without a usable base bitmap. Otherwise the base is drawn 1:1 with its colour
     * filter, and the overlay, using the same blend, filter and alpha as on screen, is stretched
     * into that same full-size rectangle. destRect is left holding that rectangle, but the next
     * onDraw recomputes it whenever a base bitmap is present.
     */
    public Bitmap getFinalBitmap() {
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawBitmapFitted(canvas, originalBitmap, normalPaint, true, true);
        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            drawBitmapFitted(canvas, processedBitmap, overlayPaint, false, true);
        }

        return bitmap;
    }

    /**
     * A drag across half the view width changes opacity by 1, and a positive distance lowers it,
     * e.g. 100 px in a 1000 px view takes 0.2 off.
     */
    public void setDistanceX(float distanceX) {
        opacity = opacity - (2 * distanceX / getWidth());
        applyOpacity();
    }

    /**
     * Values outside 0 to 1 are clamped by applyOpacity before use.
     */
    public void setOpacity(float opacity) {
        this.opacity = opacity;
        applyOpacity();
    }

    public void setOpacityChangeListener(OpacityChangeListener opacityListener) {
        this.opacityListener = opacityListener;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public int getOverlayMode() {
        return overlayMode;
    }

    /**
     * Sets the overlay's blend mode and a colour matrix on both paints; MODE_EXTRA or any other
     * value leaves the paints as they were but still stores the mode. The last matrix column is
     * added to each RGB channel on the 0 to 255 scale.
     */
    public void setOverlayMode(int overlayMode) {
        this.overlayMode = overlayMode;
        switch (overlayMode) {
            case MODE_NORMAL:
                // Identity matrices and no xfermode, so both bitmaps draw unchanged with ordinary
                // source-over blending.
                overlayPaint.setXfermode(null);
                // normal
                normalPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                        1.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                })));
                overlayPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                        1.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                })));
                break;

            case MODE_ADD:
                // The base is darkened by 20, and the overlay becomes 1.2 times its channel value
                // minus 80, e.g. 100 becomes 40 and 200 becomes 160, before the two are added.
                overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                // add
                normalPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                        1.0f, 0.0f, 0.0f, 0.0f, -20.0f,
                        0.0f, 1.0f, 0.0f, 0.0f, -20.0f,
                        0.0f, 0.0f, 1.0f, 0.0f, -20.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                })));
                overlayPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                        1.2f, 0.0f, 0.0f, 0.0f, -80.0f,
                        0.0f, 1.2f, 0.0f, 0.0f, -80.0f,
                        0.0f, 0.0f, 1.2f, 0.0f, -80.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                })));
                break;

            case MODE_SCREEN:
                // The base is darkened by 50, and the overlay becomes 1.2 times its channel value
                // minus 30, e.g. 200 becomes 210, before the screen blend.
                overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                // screen
                normalPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                        1.0f, 0.0f, 0.0f, 0.0f, -50.0f,
                        0.0f, 1.0f, 0.0f, 0.0f, -50.0f,
                        0.0f, 0.0f, 1.0f, 0.0f, -50.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0f,
                })));
                overlayPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                        1.2f, 0.0f, 0.0f, 0.0f, -30.0f,
                        0.0f, 1.2f, 0.0f, 0.0f, -30.0f,
                        0.0f, 0.0f, 1.2f, 0.0f, -30.0f,
                        0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                })));
                break;
        }
        // Alpha is reapplied because SCREEN and ADD scale it by 0.8 while the other modes do not;
        // this call also triggers the redraw.
        applyOpacity();
    }

    public void setProcessedBitmap(Bitmap processedBitmap) {
        this.processedBitmap = processedBitmap;
    }

    public interface OpacityChangeListener {
        void onOpacityChanged(float opacity);
    }

}
