// Stand-in for the GL library's multi-input filter: its inputs by index (filterLocations); once every input has
// sent a texture, the first input's texture goes on to the targets.
package project.android.imageprocessing.filter;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class MultiInputFilter extends BasicFilter {

    protected final List<GLTextureOutputRenderer> filterLocations = new ArrayList<>();
    private final int[] textures;

    public MultiInputFilter(int inputs) {
        textures = new int[inputs];
    }

    /** Clears the registered inputs. */
    public void clearRegisteredFilterLocations() {
        filterLocations.clear();
    }

    /** Registers an input at an index. */
    public void registerFilterLocation(GLTextureOutputRenderer input, int index) {
        while (filterLocations.size() <= index) {
            filterLocations.add(null);
        }
        filterLocations.set(index, input);
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        int index = filterLocations.indexOf(source);
        if (index < 0 || index >= textures.length) return;
        textures[index] = texture;
        for (int t : textures) {
            if (t == 0) return;
        }
        super.newTextureReady(textures[0], this, newData);
    }

    @Override
    public void destroy() {
        super.destroy();
        java.util.Arrays.fill(textures, 0);
    }
}
