// Stand-in for the GL library's base filter: keeps its parameters by key (getParameter/setParameter) and its targets,
// and hands each texture it gets on to its targets unchanged (no GL here).
package project.android.imageprocessing.filter;

import java.util.HashMap;
import java.util.Map;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

public class BasicFilter extends GLTextureOutputRenderer implements GLTextureInputRenderer {

    private final Map<String, Float> parameters = new HashMap<>();

    /** Reads a parameter; 0 when it was never set. */
    public float getParameter(String key) {
        Float value = parameters.get(key);
        return value == null ? 0 : value;
    }

    /** Sets a parameter (a shader uniform of that name). */
    public void setParameter(String key, float value) {
        parameters.put(key, value);
    }

    /** A new texture from a source. */
    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        for (GLTextureInputRenderer target : targets) {
            target.newTextureReady(texture, this, newData);
        }
    }

    /** Frees the filter's GL objects. */
    public void destroy() {
    }

    /** Fragment shader. */
    protected String getFragmentShader() {
        return "precision mediump float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main() {\n" +
                "   gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n" +
                "}\n";
    }
}
