// Stand-in for CameraX (androidx.camera:camera-core, not served here): the preview use case, which
// hands its surface requests to the app's SurfaceProvider.
package androidx.camera.core;

import android.view.Surface;

import androidx.camera.core.resolutionselector.ResolutionSelector;

public final class Preview {
    private final ResolutionSelector resolutionSelector;
    private int targetRotation;
    private SurfaceProvider surfaceProvider;
    private ResolutionInfo resolutionInfo;

    private Preview(ResolutionSelector resolutionSelector, int targetRotation) {
        this.resolutionSelector = resolutionSelector;
        this.targetRotation = targetRotation;
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Null until a camera has been bound and has chosen a resolution. */
    public ResolutionInfo getResolutionInfo() {
        return resolutionInfo;
    }

    public void setTargetRotation(int rotation) {
        this.targetRotation = rotation;
    }

    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    public static final class Builder {
        private ResolutionSelector resolutionSelector;
        private int targetRotation = Surface.ROTATION_0;

        public Builder setResolutionSelector(ResolutionSelector resolutionSelector) {
            this.resolutionSelector = resolutionSelector;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public Preview build() {
            return new Preview(resolutionSelector, targetRotation);
        }
    }
}
