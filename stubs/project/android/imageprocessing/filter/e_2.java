// Stand-in for the GL library's shader filter (filter.e_2): a base filter whose fragment shader is set as text.
package project.android.imageprocessing.filter;

public class e_2 extends a_2 {

    private String shader;

    /** Sets the fragment shader. */
    public void Y(String shader) {
        this.shader = shader;
    }

    @Override
    protected String i() {
        return shader != null ? shader : super.i();
    }
}
