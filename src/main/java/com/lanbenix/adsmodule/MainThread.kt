/*
 * Runs a block on the main thread: at once when already on it, otherwise posted to the main
 * looper's queue, so it runs later.
 */
package com.lanbenix.adsmodule

import android.os.Handler
import android.os.Looper

internal object MainThread {
    val mainHandler = Handler(Looper.getMainLooper())

    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }
}
