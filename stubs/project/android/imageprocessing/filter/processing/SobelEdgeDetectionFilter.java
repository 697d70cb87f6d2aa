// Stand-in for a GL library Sobel edge filter: an int setting and a strength.
package project.android.imageprocessing.filter.processing;

import project.android.imageprocessing.filter.BasicFilter;

public class SobelEdgeDetectionFilter extends BasicFilter {

    private final int size;
    private float strength;

    public SobelEdgeDetectionFilter(int size, float strength) {
        this.size = size;
        this.strength = strength;
    }

    /** Sets the strength. */
    public void setStrength(float strength) {
        this.strength = strength;
    }
}
