// Stand-in for a GL library effect filter with one int setting (filter.effect.i_2).
package project.android.imageprocessing.filter.effect;

public class i_2 extends project.android.imageprocessing.filter.a_2 {

    private final int size;

    public i_2(int size) {
        this.size = size;
    }
}
