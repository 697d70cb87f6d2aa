// Stand-in for CameraX (androidx.camera:camera-lifecycle, not served here): finds the device's
// cameras through the platform CameraManager and keeps the use cases bound to a lifecycle. It opens
// no camera device, so no frames are produced.
package androidx.camera.lifecycle;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {
    private final CameraManager cameraManager;
    private final List<Preview> boundUseCases = new ArrayList<>();

    private ProcessCameraProvider(Context context) {
        cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(new ProcessCameraProvider(context));
        return future;
    }

    public boolean hasCamera(CameraSelector cameraSelector) throws CameraInfoUnavailableException {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Integer facing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                Integer wanted = cameraSelector.getLensFacing();
                // CameraX's LENS_FACING_FRONT/BACK are camera2's values.
                if (wanted == null || wanted.equals(facing)) {
                    return true;
                }
            }
            return false;
        } catch (CameraAccessException e) {
            throw new CameraInfoUnavailableException("Unable to read the camera list", e);
        }
    }

    /**
     * The owner and selector are ignored and nothing is returned, and a use case passed twice is
     * listed twice; CameraX gives back a Camera and unbinds the use cases itself once the
     * lifecycle is destroyed.
     */
    public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, Preview... useCases) {
        boundUseCases.addAll(Arrays.asList(useCases));
    }

    public void unbindAll() {
        boundUseCases.clear();
    }
}
