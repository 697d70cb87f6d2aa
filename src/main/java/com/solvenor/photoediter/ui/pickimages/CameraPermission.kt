package com.solvenor.photoediter.ui.pickimages

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

fun getCameraPermissions(): Array<String> = CAMERA_PERMISSIONS

/**
 * Must match between the request and the result handler. Results with any other code are ignored.
 */
internal const val REQUEST_CODE_CAMERA = 4

fun PickImagesActivity.requestCameraPermission() {
    when {
        // When this check passes, the capture intent is dispatched without any permission prompt.
        PermissionUtils.hasSelfPermissions(this, *CAMERA_PERMISSIONS) -> {
            dispatchTakePictureIntent()
        }
        PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS) -> {
            // When a rationale is due, it is shown first. Its proceed() issues the same request.
            showCameraRationale(CameraPermissionRequest(this))
        }
        else -> {
            ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, REQUEST_CODE_CAMERA)
        }
    }
}

fun PickImagesActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    if (requestCode == REQUEST_CODE_CAMERA) {
        if (PermissionUtils.verifyPermissions(*grantResults))
            dispatchTakePictureIntent()
        else {
            // A denial with no rationale due goes to the never-ask-again handler. Otherwise it goes
            // to the plain denial handler.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
                onCameraPermissionNeverAskAgain()
            } else {
                onCameraPermissionDenied()
            }
        }
    }
}
