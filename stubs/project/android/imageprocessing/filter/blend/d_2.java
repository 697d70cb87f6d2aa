// Stand-in for a GL library two-input blend filter (filter.blend.d_2).
package project.android.imageprocessing.filter.blend;

import project.android.imageprocessing.filter.g_2;

public class d_2 extends g_2 {

    public d_2() {
        super(2);
    }
}
