// Stand-in for the GL library's generic filter: a base filter whose fragment shader is set as text.
package project.android.imageprocessing.filter;

public class GenericFilter extends BasicFilter {

    private String shader;

    /** Sets the fragment shader. */
    public void setFragmentShader(String shader) {
        this.shader = shader;
    }

    @Override
    protected String getFragmentShader() {
        return shader != null ? shader : super.getFragmentShader();
    }
}
