package com.darsh.multipleimageselect.utils

import android.os.SystemClock
import android.view.View

/**
 * Safely handles click like ignore too much Click in a span time
 *
 * If you want to handle clicks with a valid interval, use this class
 *
 * Example
 * ```
 * editText.setOnClickListener(SafeClickListener(
 *      intervalMillis = 1_000,
 *      onSafeClick = {
 *          Toast.makeText(context, "Clicked", Toast.LENGTH_SHORT).show()
 *      }
 * ))
 * ```
 *
 * @property intervalMillis interval when element clicked and clickable
 * @property onSafeClick action on click view if action is clickable
 * */
internal class SafeClickListener(
    private var intervalMillis: Int = 3_000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {
    /**
     * Zero lets the first click through once uptime exceeds the interval.
     */
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // Clicks within intervalMillis of the last accepted click are dropped and do not extend
        // the window. With 3000: accepted at 10000, ignored at 12000, accepted at 13000.
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMillis) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }
}
