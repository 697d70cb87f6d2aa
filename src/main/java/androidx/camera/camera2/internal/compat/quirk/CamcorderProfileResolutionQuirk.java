/*
 * Checks whether a camera reports the LEGACY hardware level. Separately, it lists the output sizes
 * for ImageFormat.PRIVATE, read from the StreamConfigurationMapCompat captured at construction.
 * The list is read lazily on the first call to getSupportedResolutions and cached in mSupportedResolutions, and every
 * later call returns a fresh copy of the cache.
 */
package androidx.camera.camera2.internal.compat.quirk;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;
import androidx.camera.camera2.internal.compat.StreamConfigurationMapCompat;
import androidx.camera.core.Logger;
import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Quirk providing the output resolutions the camera device supports, so that camcorder
 * profile resolutions can be checked against them.
 */
public class CamcorderProfileResolutionQuirk implements Quirk {

    private static final String TAG = "CamcorderProfileResolutionQuirk";
    /**
     * Captured once in the constructor from the characteristics passed in; getSupportedResolutions
     * reads sizes from it only on its first call.
     */
    private final StreamConfigurationMapCompat mStreamConfigurationMapCompat;
    private List<Size> mSupportedResolutions = null;

    /**
     * Constructor.
     *
     * @param cameraCharacteristics the camera characteristics used to get the supported
     *                              resolutions.
     */
    public CamcorderProfileResolutionQuirk(
            @NonNull CameraCharacteristicsCompat cameraCharacteristics) {
        mStreamConfigurationMapCompat = cameraCharacteristics.getStreamConfigurationMapCompat();
    }

    static boolean load(@NonNull CameraCharacteristicsCompat cameraCharacteristics) {
        Integer value = cameraCharacteristics.get(
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        // A missing hardware-level value yields false instead of failing on unboxing, so only a
        // present LEGACY level matches.
        return value != null && value == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }

    /**
     * Gets the resolutions that the camera device can support.
     */
    @NonNull
    public List<Size> getSupportedResolutions() {
        if (mSupportedResolutions == null) {
            // The array may be null, which becomes an empty list. Otherwise it is cloned before
            // wrapping, so the cached list shares no storage with the array returned here.
            Size[] outputSizes = mStreamConfigurationMapCompat.getOutputSizes(ImageFormat.PRIVATE);
            // Store the supported resolutions so they are only queried once.
            mSupportedResolutions = outputSizes != null ? Arrays.asList(outputSizes.clone())
                    : Collections.emptyList();
            Logger.d(TAG, "mSupportedResolutions = " + mSupportedResolutions);
        }
        // Return a new copy to avoid modifying the mSupportedResolutions.
        return new ArrayList<>(mSupportedResolutions);
    }
}
