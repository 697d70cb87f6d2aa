// Stand-in for a GL library effect filter taking an amount, an int setting and an angle (filter.effect.z_2).
package project.android.imageprocessing.filter.effect;

public class z_2 extends project.android.imageprocessing.filter.a_2 {

    private final float amount;
    private final int size;
    private final float angle;

    public z_2(float amount, int size, float angle) {
        this.amount = amount;
        this.size = size;
        this.angle = angle;
    }
}
