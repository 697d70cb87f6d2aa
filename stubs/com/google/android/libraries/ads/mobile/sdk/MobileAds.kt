// Stand-in for the GMA next-gen ads SDK (com.google.android.libraries.ads.mobile.sdk): MobileAds.
package com.google.android.libraries.ads.mobile.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener

/** No ad network is reachable here: initialisation completes (on the main thread) with no adapters. */
object MobileAds {
    internal val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun initialize(
        context: Context,
        config: InitializationConfig,
        listener: OnAdapterInitializationCompleteListener
    ) {
        val started = SystemClock.elapsedRealtime()
        mainHandler.post {
            listener.onInitializationComplete(
                InitializationStatus(SystemClock.elapsedRealtime() - started, emptyMap())
            )
        }
    }
}
