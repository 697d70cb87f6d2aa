// Stand-in for a GL library blur filter (filter.processing.w_2): an int setting and a blur size.
package project.android.imageprocessing.filter.processing;

public class w_2 extends project.android.imageprocessing.filter.a_2 {

    private final int passes;
    private float size;

    public w_2(int passes, int size) {
        this.passes = passes;
        this.size = size;
    }

    /** Sets the blur size. */
    public void Q(float size) {
        this.size = size;
    }
}
