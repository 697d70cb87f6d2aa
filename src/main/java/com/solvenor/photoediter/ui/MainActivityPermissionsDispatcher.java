/*
 * Runs MainActivity's camera, storage and gallery actions only once the matching runtime
 * permission is granted. Each entry method calls the action directly when the permission is
 * already held, and otherwise requests it under its own request code. The activity's result
 * callback has to pass that code and the grants to onRequestPermissionsResult, which maps them
 * back and runs the action on a grant. Only the camera path shows a rationale and tells
 * never-ask-again apart from a plain denial; storage and gallery denials do nothing.
 */
package com.solvenor.photoediter.ui;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {

    /**
     * Each code ties a requestPermissions call to its case in onRequestPermissionsResult, so the
     * three values must stay distinct.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_STORAGE = 2;
    private static final int REQUEST_GALLERY = 3;

    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Same permission as storage, but with its own request code so that a grant opens the album
     * rather than the image list.
     */
    private static final String[] GALLERY_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private MainActivityPermissionsDispatcher() {
    }

    static String[] getCameraPermissions() {
        return CAMERA_PERMISSIONS;
    }

    static void onRequestPermissionsResult(@NonNull MainActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                    activity.onCameraPermissionNeverAskAgain();
                } else {
                    activity.onCameraPermissionDenied();
                }
                break;
            }
            case REQUEST_STORAGE: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openListImages();
                }
                break;
            }
            case REQUEST_GALLERY: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openAlbumVideos();
                }
                break;
            }
            default:
                break;
        }
    }

    static void openCameraWithPermissionCheck(@NonNull MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.openCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
            // With a rationale due, the request waits: the activity shows its explanation and then
            // calls proceed or cancel on the RationaleRequest.
            activity.showCameraRationale(new RationaleRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }
    }

    static void requestStoragePermission(@NonNull MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.openListImages();
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    static void requestGalleryPermission(@NonNull MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, GALLERY_PERMISSIONS)) {
            activity.openAlbumVideos();
        } else {
            ActivityCompat.requestPermissions(activity, GALLERY_PERMISSIONS, REQUEST_GALLERY);
        }
    }

    /**
     * Holds the activity weakly so a pending rationale does not keep a destroyed activity alive;
     * both methods do nothing once it has been collected.
     */
    private static final class RationaleRequest implements PermissionRequest {
        private final WeakReference<MainActivity> activityRef;

        private RationaleRequest(@NonNull MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(
                            activity,
                            getCameraPermissions(),
                            REQUEST_CAMERA
            );
        }

        @Override
        public void cancel() {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onCameraPermissionDenied();
        }
    }
}
