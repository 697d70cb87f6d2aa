// Stand-in for a GL library two-input blend filter (filter.blend.d_2).
package project.android.imageprocessing.filter.blend;

import project.android.imageprocessing.filter.MultiInputFilter;

public class d_2 extends MultiInputFilter {

    public d_2() {
        super(2);
    }
}
