// Stand-in for CameraX (androidx.camera:camera-core, not served here): the resolution a use case got.
package androidx.camera.core;

import android.util.Size;

public final class ResolutionInfo {
    private final Size resolution;
    private final int rotationDegrees;

    public ResolutionInfo(Size resolution, int rotationDegrees) {
        this.resolution = resolution;
        this.rotationDegrees = rotationDegrees;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
