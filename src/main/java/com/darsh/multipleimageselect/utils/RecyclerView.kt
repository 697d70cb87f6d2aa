/*
 * RecyclerView helpers: one installs a listener that halts off-axis drags, one reaches the
 * RecyclerView inside a ViewPager2, and one turns off the overscroll glow.
 */
package com.darsh.multipleimageselect.utils

import android.view.View
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** Disables diagonal scrolling */
internal fun RecyclerView.attachScrollStopper() {
    // One instance fills both roles because touch interception records the deltas that its
    // scroll-state callback later reads.
    StopScrollOnDiagonalListener().also { stopScrollListener ->
        addOnItemTouchListener(stopScrollListener)
        addOnScrollListener(stopScrollListener)
    }
}

internal fun ViewPager2.getRecyclerView(): RecyclerView {
    // Relies on the RecyclerView being ViewPager2's first child; otherwise the cast throws
    // ClassCastException.
    return get(0) as RecyclerView
}

fun disableOverScroll(recyclerView: RecyclerView) {
    recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
}
