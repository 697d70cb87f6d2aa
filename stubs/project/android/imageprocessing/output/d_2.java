// Stand-in for the GL library's screen endpoint (output.d_2): the last stage of a chain, on the pipeline's view.
package project.android.imageprocessing.output;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.input.TextureTarget;
import project.android.imageprocessing.input.h_2;

public class d_2 implements TextureTarget {

    private final FastImageProcessingPipeline pipeline;
    private int texture;

    public d_2(FastImageProcessingPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public void a(int texture, h_2 source, boolean newData) {
        this.texture = texture;
    }
}
