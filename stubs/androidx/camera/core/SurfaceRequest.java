// Stand-in for CameraX (androidx.camera:camera-core, not served here): a camera's request for a
// surface of the given resolution.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class SurfaceRequest {
    private final Size resolution;
    private Surface surface;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }

    public void provideSurface(Surface surface, Executor executor, Consumer<Result> resultListener) {
        this.surface = surface;
        // With no device producing frames, the surface is handed back as soon as it is given.
        executor.execute(() -> resultListener.accept(new Result()));
    }

    public static final class Result {
    }
}
