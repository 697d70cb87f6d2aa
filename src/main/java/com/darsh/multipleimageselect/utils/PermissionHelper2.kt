package com.darsh.multipleimageselect.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for the storage permissions and reports true when at least one of them is granted.
 */
internal class PermissionHelper2 : ActivityResultContract<Unit, Boolean>() {

    companion object {

        fun hasPermissions(context: Context): Boolean {
            // Any single granted permission counts as access, so a partial grant passes.
            return getStoragePermissions().any {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        }

        fun shouldShowRationale(activity: Activity): Boolean {
            return getStoragePermissions().any {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
            }
        }

        fun skipPermissionCheck(context: Context): Boolean {
            return false
        }
    }

    private val permissionContract = ActivityResultContracts.RequestMultiplePermissions()

    override fun createIntent(context: Context, input: Unit): Intent {
        return permissionContract.createIntent(context, getStoragePermissions())
    }

    override fun getSynchronousResult(context: Context, input: Unit): SynchronousResult<Boolean>? {
        val result = permissionContract.getSynchronousResult(context, getStoragePermissions())
        // A null result means the system dialog has to be shown; otherwise any granted entry
        // returns true without launching it.
        return result?.value?.values?.any { it }?.let {
            SynchronousResult(it)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        val result = permissionContract.parseResult(resultCode, intent)
        // Granting one of several is enough; a cancelled request yields an empty map and so false.
        return result.values.any { it }
    }
}
