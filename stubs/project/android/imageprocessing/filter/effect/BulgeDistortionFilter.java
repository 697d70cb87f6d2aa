// Stand-in for the GL library's bulge distortion filter: centre, radius, amount and aspect.
package project.android.imageprocessing.filter.effect;

import android.graphics.PointF;

import project.android.imageprocessing.filter.BasicFilter;

public class BulgeDistortionFilter extends BasicFilter {

    protected final PointF center;
    protected final float radius;
    protected final float amount;
    protected final float aspectRatio;

    public BulgeDistortionFilter(PointF center, float radius, float amount, float aspectRatio) {
        this.center = center;
        this.radius = radius;
        this.amount = amount;
        this.aspectRatio = aspectRatio;
    }
}
