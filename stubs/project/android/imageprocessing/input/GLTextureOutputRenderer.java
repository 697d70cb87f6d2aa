// Stand-in for the GL library's texture output renderer: a stage of the chain with its targets and output size.
package project.android.imageprocessing.input;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.output.GLTextureInputRenderer;

public class GLTextureOutputRenderer {

    protected final List<GLTextureInputRenderer> targets = new ArrayList<>();
    protected int width;
    protected int height;

    /** Adds a target. */
    public void addTarget(GLTextureInputRenderer target) {
        if (!targets.contains(target)) {
            targets.add(target);
        }
    }

    /** Removes a target. */
    public void removeTarget(GLTextureInputRenderer target) {
        targets.remove(target);
    }

    /** Output width. */
    public int getWidth() {
        return width;
    }

    /** Output height. */
    public int getHeight() {
        return height;
    }

    /** Draws one frame (the pipeline calls it for its root sources). */
    public void onDrawFrame() {
    }

    /** The texture this stage put out last, 0 for none. */
    public int getTextureOut() {
        return 0;
    }
}
