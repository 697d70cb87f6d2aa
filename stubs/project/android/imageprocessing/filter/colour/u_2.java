// Stand-in for a GL library colour filter with one intensity (filter.colour.u_2).
package project.android.imageprocessing.filter.colour;

public class u_2 extends project.android.imageprocessing.filter.a_2 {

    private float intensity;

    public u_2(float intensity) {
        this.intensity = intensity;
    }

    /** Sets the intensity. */
    public void Q(float intensity) {
        this.intensity = intensity;
    }
}
