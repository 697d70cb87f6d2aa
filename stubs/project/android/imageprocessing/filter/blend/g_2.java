// Stand-in for a GL library two-input blend filter (filter.blend.g_2).
package project.android.imageprocessing.filter.blend;

public class g_2 extends project.android.imageprocessing.filter.MultiInputFilter {

    public g_2() {
        super(2);
    }
}
