package com.darsh.multipleimageselect.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

val isAndroid13OrLater: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
/**
 * On Android 13 and later there is nothing to request, so the array is empty.
 */
val storagePermissions: Array<String>
    get() = if (isAndroid13OrLater) {
        emptyArray()
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

/**
 * Always true on Android 13 and later, or when isAtLeastM is false. Otherwise it defers to
 * StorageChecker.
 */
val Context.hasStoragePermission: Boolean get() {
    return if (isAndroid13OrLater || !isAtLeastM) { true } else { StorageChecker.hasPermission(this) }
}

@RequiresApi(api = Build.VERSION_CODES.M)
fun Activity.requestStoragePermission(onGranted:(onlyStorage:Boolean)->Unit, onDenied:()->Unit, onHideForever:()->Unit) {
     // The flag passed to onGranted comes from StorageChecker.isGranted, separate from
     // hasStoragePermission.
     if (hasStoragePermission) {
         onGranted(StorageChecker.isGranted(this@requestStoragePermission))
    } else if (!StorageChecker.shouldShowRationale(this)) {
        onDenied()
    } else {
        onHideForever()
    }
}
