// Stand-in for the GL library's pinch distortion filter, a variant of the bulge distortion filter.
package project.android.imageprocessing.filter.effect;

import android.graphics.PointF;

public class PinchDistortionFilter extends BulgeDistortionFilter {

    public PinchDistortionFilter(PointF center, float radius, float amount, float aspectRatio) {
        super(center, radius, amount, aspectRatio);
    }
}
