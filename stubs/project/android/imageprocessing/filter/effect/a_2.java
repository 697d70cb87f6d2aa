// Stand-in for a GL library distortion filter (filter.effect.a_2): centre, radius, amount and aspect.
package project.android.imageprocessing.filter.effect;

import android.graphics.PointF;

public class a_2 extends project.android.imageprocessing.filter.a_2 {

    protected final PointF center;
    protected final float radius;
    protected final float amount;
    protected final float aspectRatio;

    public a_2(PointF center, float radius, float amount, float aspectRatio) {
        this.center = center;
        this.radius = radius;
        this.amount = amount;
        this.aspectRatio = aspectRatio;
    }
}
