package com.solvenor.photoediter.ui.pickimages

import android.Manifest
import androidx.core.app.ActivityCompat
import q6.g_2

private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

fun getCameraPermissions(): Array<String> = CAMERA_PERMISSIONS

/**
 * Must match between the request and the result handler. Results with any other code are ignored.
 */
internal const val REQUEST_CODE_CAMERA = 4

fun PickImagesActivity.requestCameraPermission() {
    when {
        // When this check passes, the capture intent is dispatched without any permission prompt.
        g_2.b(this, *CAMERA_PERMISSIONS) -> {
            dispatchTakePictureIntent()
        }
        g_2.d(this, *CAMERA_PERMISSIONS) -> {
            // When g_2.d is true, the rationale is shown first. Its a() issues the same request.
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
        if (g_2.f(*grantResults))
            dispatchTakePictureIntent()
        else {
            // A denial where g_2.d is false goes to the never-ask-again handler. Otherwise it goes
            // to the plain denial handler.
            if (!g_2.d(this, *CAMERA_PERMISSIONS)) {
                onCameraPermissionNeverAskAgain()
            } else {
                onCameraPermissionDenied()
            }
        }
    }
}
