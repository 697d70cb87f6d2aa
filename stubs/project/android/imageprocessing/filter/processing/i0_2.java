// Stand-in for a GL library edge filter (filter.processing.i0_2): an int setting and a strength.
package project.android.imageprocessing.filter.processing;

public class i0_2 extends project.android.imageprocessing.filter.a_2 {

    private final int size;
    private float strength;

    public i0_2(int size, float strength) {
        this.size = size;
        this.strength = strength;
    }

    /** Sets the strength. */
    public void Q(float strength) {
        this.strength = strength;
    }
}
