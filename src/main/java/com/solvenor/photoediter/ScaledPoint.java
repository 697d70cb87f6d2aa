/*
 * Holds a point together with a scale derived from a size and a scaled size of 1.2 times that
 * scale, all changeable through setters.
 */
package com.solvenor.photoediter;

import android.graphics.PointF;

public class ScaledPoint {

    PointF point;
    float scaledSize;

    float scale;

    /**
     * scale = size / 3 + 0.1 and scaledSize = scale * 1.2. Size 3 gives 1.1 and 1.32; size 0 gives
     * 0.1 and 0.12. Each setter changes one field alone, which breaks this relation.
     */
    public ScaledPoint(float x, float y, float size) {
        point = new PointF(x, y);
        this.scale = size / 3 + 0.1f;
        this.scaledSize = this.scale * 1.2f;
        System.out.println();
    }

    /**
     * Returns a new PointF shifted by 0.01 on both axes and leaves the stored point unchanged.
     */
    public PointF getOffsetPoint() {
        return new PointF(point.x + 0.01f, point.y + 0.01f);
    }

    public PointF getPoint() {
        return point;
    }

    public float getScaledSize() {
        return scaledSize;
    }

    public float getScale() {
        return scale;
    }

    public void setPoint(PointF point) {
        this.point = point;
    }

    public void setScaledSize(float scaledSize) {
        this.scaledSize = scaledSize;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

}
