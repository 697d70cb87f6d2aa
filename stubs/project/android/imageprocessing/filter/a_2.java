// Stand-in for the GL library's base filter (filter.a_2): keeps its parameters by key (K/O) and its targets,
// and hands each texture it gets on to its targets unchanged (no GL here).
package project.android.imageprocessing.filter;

import java.util.HashMap;
import java.util.Map;

import project.android.imageprocessing.input.TextureTarget;
import project.android.imageprocessing.input.h_2;

public class a_2 extends h_2 implements TextureTarget {

    private final Map<String, Float> parameters = new HashMap<>();

    /** Reads a parameter; 0 when it was never set. */
    public float K(String key) {
        Float value = parameters.get(key);
        return value == null ? 0 : value;
    }

    /** Sets a parameter (a shader uniform of that name). */
    public void O(String key, float value) {
        parameters.put(key, value);
    }

    /** A new texture from a source. */
    @Override
    public void a(int texture, h_2 source, boolean newData) {
        for (TextureTarget target : targets) {
            target.a(texture, this, newData);
        }
    }

    /** Frees the filter's GL objects. */
    public void c() {
    }

    /** Fragment shader. */
    protected String i() {
        return "precision mediump float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main() {\n" +
                "   gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n" +
                "}\n";
    }
}
