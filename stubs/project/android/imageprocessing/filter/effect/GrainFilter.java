// Stand-in for a GL library effect filter with one int setting (the grain stage of the pencil filter).
package project.android.imageprocessing.filter.effect;

import project.android.imageprocessing.filter.BasicFilter;

public class GrainFilter extends BasicFilter {

    private final int size;

    public GrainFilter(int size) {
        this.size = size;
    }
}
