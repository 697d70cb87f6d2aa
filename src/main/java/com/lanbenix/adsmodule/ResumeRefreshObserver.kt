package com.lanbenix.adsmodule

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

/**
 * Re-runs `onResume` whenever the view's lifecycle owner resumes.
 *
 * `attach()` registers this observer with the view's tree lifecycle owner, if there is one;
 * `detach()` unregisters it again.
 */
internal class ResumeRefreshObserver(
    private val view: View,
    private val onResume: () -> Unit,
) : DefaultLifecycleObserver {

    private var observedOwner: LifecycleOwner? = null

    fun attach() {
        // Repeat calls are ignored while an owner is held, so this observer is added only once.
        if (observedOwner != null) return
        // Without a tree lifecycle owner nothing is held, so a later attach can retry.
        val owner = view.findViewTreeLifecycleOwner() ?: return
        observedOwner = owner
        owner.lifecycle.addObserver(this)
    }

    fun detach() {
        observedOwner?.lifecycle?.removeObserver(this)
        observedOwner = null
    }

    override fun onResume(owner: LifecycleOwner) {
        onResume.invoke()
    }
}
