// Stand-in for the GL library's texture source (input.h_2): a stage of the chain with its targets and output size.
package project.android.imageprocessing.input;

import java.util.ArrayList;
import java.util.List;

public class h_2 {

    protected final List<TextureTarget> targets = new ArrayList<>();
    protected int width;
    protected int height;

    /** Adds a target. */
    public void D(TextureTarget target) {
        if (!targets.contains(target)) {
            targets.add(target);
        }
    }

    /** Removes a target. */
    public void I(TextureTarget target) {
        targets.remove(target);
    }

    /** Output width. */
    public int l() {
        return width;
    }

    /** Output height. */
    public int j() {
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
