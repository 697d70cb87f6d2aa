// Stand-in for a GL library blur filter: an int setting and a blur size.
package project.android.imageprocessing.filter.processing;

import project.android.imageprocessing.filter.BasicFilter;

public class BlurFilter extends BasicFilter {

    private final int passes;
    private float size;

    public BlurFilter(int passes, int size) {
        this.passes = passes;
        this.size = size;
    }

    /** Sets the blur size. */
    public void setBlurSize(float size) {
        this.size = size;
    }
}
