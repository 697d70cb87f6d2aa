// Stand-in for CameraX (androidx.camera:camera-core, not served here): preferred resolution.
package androidx.camera.core.resolutionselector;

import android.util.Size;

public final class ResolutionStrategy {
    /** No bound size: the highest size the camera offers. */
    public static final ResolutionStrategy HIGHEST_AVAILABLE_STRATEGY = new ResolutionStrategy(null);

    private final Size boundSize;

    private ResolutionStrategy(Size boundSize) {
        this.boundSize = boundSize;
    }

}
