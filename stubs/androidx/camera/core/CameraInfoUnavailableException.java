// Stand-in for CameraX (androidx.camera:camera-core, not served here): camera info could not be read.
package androidx.camera.core;

public class CameraInfoUnavailableException extends Exception {
    public CameraInfoUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
