// Stand-in for a GL library distortion filter (filter.effect.q_2), a variant of effect.a_2.
package project.android.imageprocessing.filter.effect;

import android.graphics.PointF;

public class q_2 extends a_2 {

    public q_2(PointF center, float radius, float amount, float aspectRatio) {
        super(center, radius, amount, aspectRatio);
    }
}
