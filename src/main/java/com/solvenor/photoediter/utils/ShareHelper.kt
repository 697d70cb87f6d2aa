/*
 * Opens the system share chooser for an image file or for a promotional text, and tells the caller
 * when the user actually picks a target. Both share methods register one broadcast receiver on the
 * activity and give the chooser a PendingIntent that broadcasts back to it. The receiver then runs
 * the most recent callback. unregisterShareReceiver drops the registration, and the next share
 * call registers again.
 */
package com.solvenor.photoediter.utils

import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.solvenor.cartoonme.artphotoeditor.R
import com.solvenor.photoediter.App
import java.io.File

class ShareHelper(private val activity: Activity) {

    /**
     * Guards against registering the same receiver twice across repeated share calls.
     */
    private var shareReceiverRegistered = false
    /**
     * Each share call overwrites this, so only the callback of the latest share runs.
     */
    private var onShareChosen: (() -> Unit)? = null
    private val shareReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val chosenComponent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
            }
            // The chooser adds EXTRA_CHOSEN_COMPONENT only after a target is picked; a broadcast
            // without it is ignored.
            if (chosenComponent != null) onShareChosen?.invoke()
        }
    }

    fun shareFile(file: File, onShareChosen: () -> Unit) {
        this.onShareChosen = onShareChosen
        // A FileProvider content URI is tried first. If the file lies outside the provider's
        // configured paths, getUriForFile throws and a file URI is used instead.
        val uri = try {
            FileProvider.getUriForFile(
                activity,
                "com.solvenor.cartoonme.artphotoeditor.provider",
                file
            )
        } catch (e: Exception) {
            Uri.fromFile(file)
        }

        val text =
            ContextCompat.getString(activity, R.string.content_share_app) + "\n https://play.google.com/store/apps/details?id=com.solvenor.cartoonme.artphotoeditor"

        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "image/jpeg"
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)

        // The same action string serves as the receiver filter and as the PendingIntent action,
        // and setPackage limits the broadcast to this app.
        val action = activity.packageName + ".SHARE_CHOSEN"
        if (!shareReceiverRegistered) {
            val filter = IntentFilter(action)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                activity.registerReceiver(shareReceiver, filter)
            }
            shareReceiverRegistered = true
        }
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every call,
        // updated in place, so repeated shares do not add new ones.
        val pendingIntent = android.app.PendingIntent.getBroadcast(
            activity, 0,
            Intent(action).setPackage(activity.packageName),
            android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_MUTABLE
        )

        App.recordOpenTime()
        // If no activity can handle the chooser, nothing is shown and the callback never fires.
        try {
            activity.startActivity(
                Intent.createChooser(sendIntent, activity.getString(R.string.share_with), pendingIntent.intentSender)
            )
        } catch (_: ActivityNotFoundException) { }
    }

    fun shareText(onShareChosen: () -> Unit) {
        this.onShareChosen = onShareChosen
        val text =
            ContextCompat.getString(activity, R.string.content_share_app) + ": https://play.google.com/store/apps/details?id=com.solvenor.cartoonme.artphotoeditor"

        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)

        val action = activity.packageName + ".SHARE_CHOSEN"
        if (!shareReceiverRegistered) {
            val filter = IntentFilter(action)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                activity.registerReceiver(shareReceiver, filter)
            }
            shareReceiverRegistered = true
        }
        val pendingIntent = android.app.PendingIntent.getBroadcast(
            activity, 0,
            Intent(action).setPackage(activity.packageName),
            android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_MUTABLE
        )

        App.recordOpenTime()
        try {
            activity.startActivity(
                Intent.createChooser(sendIntent, activity.getString(R.string.share_with), pendingIntent.intentSender)
            )
        } catch (_: ActivityNotFoundException) { }
    }

    fun unregisterShareReceiver() {
        // Clearing the flag lets a later share call register the receiver again. A failed
        // unregister is ignored, so the flag is still reset.
        if (shareReceiverRegistered) {
            try {
                activity.unregisterReceiver(shareReceiver)
            } catch (_: Exception) { }
            shareReceiverRegistered = false
        }
    }
}
