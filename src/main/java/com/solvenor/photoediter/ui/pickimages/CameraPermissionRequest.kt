/*
 * Bridges a rationale dialog back to the camera request: proceed() re-issues the permission
 * request with REQUEST_CODE_CAMERA and cancel() reports a denial, and both do nothing once the
 * weakly held activity is gone.
 */
package com.solvenor.photoediter.ui.pickimages

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class CameraPermissionRequest(target: PickImagesActivity) : PermissionRequest {
    private val targetRef = WeakReference(target)

    override fun proceed() {
        val target = targetRef.get() ?: return
        ActivityCompat.requestPermissions(target, getCameraPermissions(), REQUEST_CODE_CAMERA)
    }

    override fun cancel() {
        val target = targetRef.get() ?: return
        target.onCameraPermissionDenied()
    }
}
