// Stand-in for a GL library effect filter taking an amount, an int setting and an angle (a directional displacement).
package project.android.imageprocessing.filter.effect;

import project.android.imageprocessing.filter.BasicFilter;

public class DisplacementFilter extends BasicFilter {

    private final float amount;
    private final int size;
    private final float angle;

    public DisplacementFilter(float amount, int size, float angle) {
        this.amount = amount;
        this.size = size;
        this.angle = angle;
    }
}
