// Stand-in for the GL library's pipeline: there is no GL renderer here, so a frame is the root input's texture
// as uploaded and a capture (j) hands that bitmap back unchanged, as a new bitmap, on the next drawn frame.
package project.android.imageprocessing;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import gl.TextureLoader;
import project.android.imageprocessing.filter.a_2;
import project.android.imageprocessing.input.h_2;

public class FastImageProcessingPipeline implements GLSurfaceView.Renderer {

    private final List<h_2> rootRenderers = new ArrayList<>();
    private final List<a_2> filtersToDestroy = new ArrayList<>();
    private final List<project.android.imageprocessing.output.a_2.a_3> captures = new ArrayList<>();
    private boolean rendering;

    /** Registers a filter whose GL objects are freed before the next frame. */
    public synchronized void a(a_2 filter) {
        filtersToDestroy.add(filter);
    }

    /** Adds a root input. */
    public synchronized void b(h_2 root) {
        if (!rootRenderers.contains(root)) {
            rootRenderers.add(root);
        }
    }

    /** Pauses rendering. */
    public synchronized void g() {
        rendering = false;
    }

    /** Removes a root input. */
    public synchronized void h(h_2 root) {
        rootRenderers.remove(root);
    }

    /** Starts rendering. */
    public synchronized void i() {
        rendering = true;
    }

    /** Hands the next drawn frame to the callback, once. */
    public synchronized void j(project.android.imageprocessing.output.a_2.a_3 callback) {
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
        List<project.android.imageprocessing.output.a_2.a_3> callbacks;
        Bitmap frame = null;
        synchronized (this) {
            if (!rendering) return;
            for (a_2 filter : filtersToDestroy) {
                filter.c();
            }
            filtersToDestroy.clear();
            for (h_2 root : rootRenderers) {
                root.onDrawFrame();
                Bitmap bitmap = TextureLoader.getBitmap(root.getTextureOut());
                if (bitmap != null) frame = bitmap;
            }
            if (frame == null || captures.isEmpty()) return;
            callbacks = new ArrayList<>(captures);
            captures.clear();
        }
        for (project.android.imageprocessing.output.a_2.a_3 callback : callbacks) {
            callback.a(frame.copy(frame.getConfig() != null ? frame.getConfig() : Bitmap.Config.ARGB_8888, false));
        }
    }
}
