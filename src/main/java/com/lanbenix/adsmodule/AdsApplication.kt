/*
 * Base application that remembers the last started activity and, whenever the whole process
 * returns to the foreground, shows an app-open ad on it after a short delay. Activity callbacks
 * keep currentActivity current, while the process lifecycle observer drives onStart and onStop,
 * which also set the shared isForeground flag.
 */
package com.lanbenix.adsmodule

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

abstract class AdsApplication : Application(), Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver {

    @JvmField
    protected var currentActivity: Activity? = null

    override fun onStart(owner: LifecycleOwner) {
        // Fires when the process as a whole comes to the foreground, not for each activity; if no
        // activity has started yet, nothing is shown and isForeground is left as it was.
        currentActivity?.let { activity ->
            Handler(Looper.getMainLooper()).postDelayed({
                AppOpenAdManager.getInstance().show(activity, null)
            }, 500)
            isForeground = true
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        isForeground = false
    }

    override fun onCreate() {
        super<Application>.onCreate()
        CentralRemoteConfig.init(this)

        registerActivityLifecycleCallbacks(this)
        // This registration is what makes onStart and onStop fire for the app as a whole.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    companion object {
        @JvmField
        var isForeground = false
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }
}
