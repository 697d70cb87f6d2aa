// Stand-in for the GL library's pipeline: there is no GL renderer here, so a frame is the root input's texture
// as uploaded and a capture (captureNextFrame) hands that bitmap back unchanged, as a new bitmap, on the next drawn frame.
package project.android.imageprocessing;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import gl.TextureLoader;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.BitmapOutput;

public class FastImageProcessingPipeline implements GLSurfaceView.Renderer {

    private final List<GLTextureOutputRenderer> rootRenderers = new ArrayList<>();
    private final List<BasicFilter> filtersToDestroy = new ArrayList<>();
    private final List<BitmapOutput.BitmapOutputCallback> captures = new ArrayList<>();
    private boolean rendering;

    /** Registers a filter whose GL objects are freed before the next frame. */
    public synchronized void addFilterToDestroy(BasicFilter filter) {
        filtersToDestroy.add(filter);
    }

    /** Adds a root input. */
    public synchronized void addRootRenderer(GLTextureOutputRenderer root) {
        if (!rootRenderers.contains(root)) {
            rootRenderers.add(root);
        }
    }

    /** Pauses rendering. */
    public synchronized void pauseRendering() {
        rendering = false;
    }

    /** Removes a root input. */
    public synchronized void removeRootRenderer(GLTextureOutputRenderer root) {
        rootRenderers.remove(root);
    }

    /** Starts rendering. */
    public synchronized void startRendering() {
        rendering = true;
    }

    /** Hands the next drawn frame to the callback, once. */
    public synchronized void captureNextFrame(BitmapOutput.BitmapOutputCallback callback) {
        captures.add(callback);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        List<BitmapOutput.BitmapOutputCallback> callbacks;
        Bitmap frame = null;
        synchronized (this) {
            if (!rendering) return;
            for (BasicFilter filter : filtersToDestroy) {
                filter.destroy();
            }
            filtersToDestroy.clear();
            for (GLTextureOutputRenderer root : rootRenderers) {
                root.onDrawFrame();
                Bitmap bitmap = TextureLoader.getBitmap(root.getTextureOut());
                if (bitmap != null) frame = bitmap;
            }
            if (frame == null || captures.isEmpty()) return;
            callbacks = new ArrayList<>(captures);
            captures.clear();
        }
        for (BitmapOutput.BitmapOutputCallback callback : callbacks) {
            callback.bitmapCreated(frame.copy(frame.getConfig() != null ? frame.getConfig() : Bitmap.Config.ARGB_8888, false));
        }
    }
}
