/*
 * Cancels a RecyclerView drag that starts against the list's single scroll axis.
 * onInterceptTouchEvent never consumes events. It only records where the active pointer went down
 * and how far later moves travelled, and it stops updating once a drag is under way. When the
 * state goes from idle to dragging, onScrollStateChanged compares those offsets with the layout
 * manager's axis and calls stopScroll if the larger offset lies across it.
 */
package com.darsh.multipleimageselect.utils

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

internal class StopScrollOnDiagonalListener : RecyclerView.OnScrollListener(),
    RecyclerView.OnItemTouchListener {
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    /**
     * Stays -1 until the first ACTION_DOWN; findPointerIndex then gives a negative index, so moves
     * are ignored.
     */
    private var activePointerId = -1
    private var deltaX = 0
    private var deltaY = 0
    private var downX = 0
    private var downY = 0

    override fun onInterceptTouchEvent(
        rv: RecyclerView,
        e: MotionEvent
    ): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = e.getPointerId(0)
                // Adding 0.5 before toInt rounds non-negative coordinates to the nearest pixel;
                // for example, 10.6 becomes 11.
                downX = (e.x + 0.5f).toInt()
                downY = (e.y + 0.5f).toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                val activePointerIndex = e.findPointerIndex(activePointerId)
                // Deltas freeze once dragging begins, so the scroll-state check sees the offset
                // that led up to the drag.
                if (activePointerIndex >= 0 && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    val x = (e.getX(activePointerIndex) + 0.5f).toInt()
                    val y = (e.getY(activePointerIndex) + 0.5f).toInt()
                    deltaX = x - downX
                    deltaY = y - downY
                }
            }

            // A second finger becomes the tracked pointer and resets the origin, so later deltas
            // are measured from where it touched.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = e.actionIndex
                activePointerId = e.getPointerId(index)
                downX = (e.getX(index) + 0.5f).toInt()
                downY = (e.getY(index) + 0.5f).toInt()
            }
        }
        // Returning false leaves all touch handling to the RecyclerView itself.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    // Stops a drag that starts mostly across the only scrollable axis
    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        val oldState = scrollState
        scrollState = newState
        // Only the step from idle to dragging is checked; a drag taken up again from settling is
        // not.
        if (oldState == RecyclerView.SCROLL_STATE_IDLE &&
            newState == RecyclerView.SCROLL_STATE_DRAGGING
        ) {
            recyclerView
                .layoutManager
                ?.run {
                    val canScrollHorizontally = this.canScrollHorizontally()
                    val canScrollVertically = this.canScrollVertically()

                    // Needs exactly one scrollable axis. Example: a horizontal list with deltaX 5
                    // and deltaY 20 stops, since 20 > 5; with equal offsets it keeps scrolling. A
                    // list that scrolls both ways is never stopped.
                    val needToStopScrollAfterStarted =
                        canScrollHorizontally != canScrollVertically
                            && ((canScrollHorizontally && abs(deltaY) > abs(deltaX)) ||
                            (canScrollVertically && abs(deltaX) > abs(deltaY)))
                    if (needToStopScrollAfterStarted) {
                        recyclerView.stopScroll()
                    }
                }
        }
    }
}
