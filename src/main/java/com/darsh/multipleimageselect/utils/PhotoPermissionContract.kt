/*
 * Wraps a multiple-permission request so the caller gets one Boolean: true when at least one entry
 * of storagePermissions is granted. createIntent, getSynchronousResult and parseResult all pass
 * the same storagePermissions array to one RequestMultiplePermissions delegate, then reduce its
 * per-permission map with any. The companion helpers check grant state and rationale outside the
 * launch flow. StorageChecker forwards to those helpers and adds a test for partial photo access
 * on API 34 and later.
 */
package com.darsh.multipleimageselect.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

internal class PhotoPermissionContract : ActivityResultContract<Unit, Boolean>() {

    companion object {

        fun hasPermissions(context: Context): Boolean {
            // Uses any, so one granted permission is enough; an empty storagePermissions gives
            // false.
            return storagePermissions.any {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        }

        fun shouldShowRationale(activity: Activity): Boolean {
            // True if the system wants an explanation for any single permission in the array.
            return storagePermissions.any {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
            }
        }

        fun skipPermissionCheck(context: Context): Boolean {
            return false
        }
    }

    /**
     * True while only some photos are shared (Android 14 "selected photos"), when the picker shows
     * "Reselect photos"; false with full access or none.
     */
    object StorageChecker {
        fun hasPermission(context: Context): Boolean = hasPermissions(context)

        fun shouldShowRationale(activity: Activity): Boolean = PhotoPermissionContract.shouldShowRationale(activity)

        /**
         * Example: on API 34 with READ_MEDIA_VISUAL_USER_SELECTED granted and READ_MEDIA_IMAGES
         * denied, this is true; once READ_MEDIA_IMAGES is granted it turns false. Below API 34 the
         * first test fails and no permission is queried.
         */
        fun isGranted(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED

        fun check(context: Context): Boolean = isGranted(context)

        fun checkStoragePermission(context: Context): Boolean = isGranted(context)
    }

    private val permissionContract = ActivityResultContracts.RequestMultiplePermissions()

    override fun createIntent(context: Context, input: Unit): Intent {
        return permissionContract.createIntent(context, storagePermissions)
    }

    override fun getSynchronousResult(context: Context, input: Unit): SynchronousResult<Boolean>? {
        // The delegate returns a result only when every requested permission is already granted,
        // and it returns an empty map for an empty array; in that case any gives false.
        val result = permissionContract.getSynchronousResult(context, storagePermissions)
        // A null at any step means the system dialog must be shown; a map such as {A=true, B=true}
        // becomes SynchronousResult(true).
        return result?.value?.values?.any { it }?.let {
            SynchronousResult(it)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // Example: {A=false, B=true} gives true because one grant is enough; a cancelled request
        // gives an empty map and so false.
        val result = permissionContract.parseResult(resultCode, intent)
        return result.values.any { it }
    }
}
