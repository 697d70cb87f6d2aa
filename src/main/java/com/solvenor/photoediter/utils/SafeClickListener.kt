/*
 * Drops clicks that arrive within intervalMillis of the last accepted one, timed by
 * elapsedRealtime; dropped clicks don't restart the window.
 */
package com.solvenor.photoediter.utils

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var intervalMillis: Int = 3000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMillis) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }
}
