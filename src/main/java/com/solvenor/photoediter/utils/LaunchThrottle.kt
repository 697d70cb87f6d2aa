package com.solvenor.photoediter.utils

import android.os.SystemClock
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.solvenor.photoediter.App

/**
 * Decides whether a pick-images launch should be skipped due to rapid successive clicks.
 */
object LaunchThrottle {
    const val THROTTLE_MILLIS: Long = 1_000L

    @JvmStatic
    fun isWithinThrottle(lastTime: Long): Boolean =
        SystemClock.elapsedRealtime() - lastTime < THROTTLE_MILLIS

    // Time of the last accepted launch, shared by all callers.
    private var lastLaunchTime = 0L

    @JvmStatic
    fun launchPickerThrottled(launcher: ActivityResultLauncher<PickVisualMediaRequest>) {
        if (isWithinThrottle(lastLaunchTime)) return

        // The time is set before launching, so clicks that arrive during the launch are already
        // throttled.
        lastLaunchTime = SystemClock.elapsedRealtime()
        try {
            launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            // The open time is recorded only after launch returns without throwing.
            App.recordOpenTime()
        }
        catch (e: IllegalStateException) {
            // Reset so the next user click is not throttled out.
            lastLaunchTime = 0L
        }
    }
}
