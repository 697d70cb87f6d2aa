/*
 * Decides whether a camera is the back camera on hardware whose Build.HARDWARE equals, ignoring
 * case, samsungexynos7420 or universal7420; on any other hardware it returns false without reading
 * the lens facing.
 */
package androidx.camera.camera2.internal.compat.quirk;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;
import androidx.camera.core.impl.Quirk;

/**
 * Quirk for the back camera of Samsung Exynos7420 devices, which may not respond to
 * capture requests.
 */
public class CaptureNoResponseQuirk implements Quirk {

    /** Returns whether this is the back camera of a Samsung Exynos7420 device. */
    static boolean load(@NonNull CameraCharacteristicsCompat cameraCharacteristics) {
        if ("samsungexynos7420".equalsIgnoreCase(Build.HARDWARE)
                || "universal7420".equalsIgnoreCase(Build.HARDWARE)) {
            final int lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
            // Front and external lenses on the listed hardware also return false.
            return lensFacing == CameraCharacteristics.LENS_FACING_BACK;
        }
        return false;
    }
}
