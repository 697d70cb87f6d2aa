// Stand-in for a GL library colour filter with one intensity.
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

public class IntensityFilter extends BasicFilter {

    private float intensity;

    public IntensityFilter(float intensity) {
        this.intensity = intensity;
    }

    /** Sets the intensity. */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
