/*
 * Shows permission dialogs and checks SDK levels. showPermissionDialog runs the caller's callback
 * when the positive button is pressed. showSettingsDialog's button sets settingsVisited and then
 * opens this app's system details screen. settingsVisited and settingsCallback are process-wide
 * state: callers can read the flag when they return from settings, and they can register a hook
 * that fires just before the settings activity starts.
 */
package com.darsh.multipleimageselect.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.annotation.ChecksSdkIntAtLeast
import androidx.annotation.RequiresApi
import dialog.MessageDialog

object PermissionHelper {
    /**
     * Becomes true when the settings dialog is confirmed; no method in this object sets it back to
     * false.
     */
    @JvmStatic
    var settingsVisited: Boolean = false

    /**
     * If set, it is called right before the settings activity is launched.
     */
    @JvmStatic
    var settingsCallback: (() -> Unit)? = null

    @JvmStatic
    fun prepare() { }

    @JvmStatic
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.M)
    fun isAtLeastM(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    @JvmStatic
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N)
    fun isAtLeastN(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    @JvmStatic
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.Q)
    fun isAtLeastQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmStatic
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.R)
    fun isAtLeastR(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @JvmStatic
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.TIRAMISU)
    fun isAtLeastT(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    @JvmStatic
    fun reset() {
    }

    /**
     * Posts to the main looper even when the caller is already on the main thread, so the callback
     * runs after the current message finishes.
     */
    fun runOnMainThread(callback: () -> Unit) {
        val handler = Handler(Looper.getMainLooper())
        handler.post { runCallback(callback) }
    }

    private fun runCallback(callback: () -> Unit) {
        callback()
    }

    @JvmStatic
    fun showSettingsDialog(
        context: Context,
        packageName: String,
        message: String,
    ) {
        val buttonText = context.getString(com.darsh.multipleimageselect.R.string.permission_settings_message)
        MessageDialog.create(context).setCancelable(true)
            .setMessage(message)
            .setPositiveButtonText(buttonText)
            .doOnPositiveClicked(action = { onSettingsDialogConfirmed(packageName, context) })
            .show()
    }

    private fun onSettingsDialogConfirmed(packageName: String, context: Context) {
        // The flag is set before the intent is fired.
        settingsVisited = true
        startAppDetailsSettings(packageName, context)
    }

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.M)
    fun showPermissionDialog(
        context: Context,
        message: String,
        callback: () -> Unit,
    ): Unit {
        val buttonText = context.getString(com.darsh.multipleimageselect.R.string.permission_request_message)
        MessageDialog.create(context)
            .setCancelable(true)
            .setMessage(message)
            .setPositiveButtonText(buttonText)
            .doOnPositiveClicked(action = { invokeCallback(callback) })
            .show()
    }


    private fun invokeCallback(callback: () -> Unit) {
        callback()
    }

    private fun startAppDetailsSettings(packageName: String, context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // NEW_TASK allows the launch from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The package:<name> uri picks which app's details page opens.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        settingsCallback?.invoke()
        context.startActivity(intent)
    }
}
