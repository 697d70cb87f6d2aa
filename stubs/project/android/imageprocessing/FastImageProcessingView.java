// Stand-in for the GL library's view: a GLSurfaceView whose render requests draw the pipeline's frame at once,
// as there is no GL thread here.
package project.android.imageprocessing;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class FastImageProcessingView extends GLSurfaceView {

    private FastImageProcessingPipeline pipeline;

    public FastImageProcessingView(Context context) {
        super(context);
    }

    public FastImageProcessingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPipeline(FastImageProcessingPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public void requestRender() {
        if (pipeline != null) {
            pipeline.onDrawFrame(null);
        }
    }
}
