// Stand-in for the GL library's multi-input filter (filter.g_2): its inputs by index (K); once every input has
// sent a texture, the first input's texture goes on to the targets.
package project.android.imageprocessing.filter;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.input.h_2;

public class g_2 extends a_2 {

    protected final List<h_2> K = new ArrayList<>();
    private final int[] textures;

    public g_2(int inputs) {
        textures = new int[inputs];
    }

    /** Clears the registered inputs. */
    public void Q() {
        K.clear();
    }

    /** Registers an input at an index. */
    public void S(h_2 input, int index) {
        while (K.size() <= index) {
            K.add(null);
        }
        K.set(index, input);
    }

    @Override
    public void a(int texture, h_2 source, boolean newData) {
        int index = K.indexOf(source);
        if (index < 0 || index >= textures.length) return;
        textures[index] = texture;
        for (int t : textures) {
            if (t == 0) return;
        }
        super.a(textures[0], this, newData);
    }

    @Override
    public void c() {
        super.c();
        java.util.Arrays.fill(textures, 0);
    }
}
