package com.darsh.multipleimageselect.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.darsh.multipleimageselect.utils.PhotoPermissionContract.StorageChecker

val isAndroid13OrLater: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
/**
 * On Android 13 and later the photo permission; on 14 and later also the one for sharing only
 * selected photos.
 */
val storagePermissions: Array<String>
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
    } else if (isAndroid13OrLater) {
        arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

/**
 * Always true when isAtLeastM is false. Otherwise it defers to StorageChecker.
 */
val Context.hasStoragePermission: Boolean get() {
    return if (!PermissionHelper.isAtLeastM()) { true } else { StorageChecker.hasPermission(this) }
}

@RequiresApi(api = Build.VERSION_CODES.M)
fun Activity.requestStoragePermission(grantCallback:(onlyStorage:Boolean)->Unit, denyCallback:()->Unit, showRationaleCallback:()->Unit) {
     // The flag passed to grantCallback comes from StorageChecker.isGranted, separate from
     // hasStoragePermission.
     if (hasStoragePermission) {
         grantCallback(StorageChecker.isGranted(this@requestStoragePermission))
    } else if (!StorageChecker.shouldShowRationale(this)) {
        denyCallback()
    } else {
        showRationaleCallback()
    }
}
