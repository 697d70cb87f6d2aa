/*
 * Counts down whole seconds on screen through one CountDownTimer that ticks every second.
 * Construction inflates the layout, shows the full time and starts counting at once. Both
 * removeAllViews and onDetachedFromWindow cancel that same timer.
 */
package com.lanbenix.billing.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.solvenor.cartoonme.artphotoeditor.R

/**
 * A countdown of the given seconds shown as mm:ss inside parent; when it reaches zero it calls
 * onExpired once. Clearing the view (removeAllViews) or detaching it stops the count.
 */
@SuppressLint("ViewConstructor")
class CountdownView(
    context: Context,
    parent: ViewGroup,
    seconds: Int,
    private val onExpired: () -> Unit
) : FrameLayout(context) {

    private val tvCountdown: TextView

    private val timer = object : CountDownTimer(seconds * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            showRemaining(millisUntilFinished)
        }

        override fun onFinish() {
            // Writes 00:00 here because ticks only report time still left, so the last tick shown
            // may still read 00:01.
            showRemaining(0L)
            onExpired()
        }
    }

    init {
        val content = LayoutInflater.from(context).inflate(R.layout.view_billing_countdown, parent, false)
        tvCountdown = content.findViewById<TextView>(R.id.tvCountdown)!!
        addView(content)
        showRemaining(seconds * 1000L)
        timer.start()
    }

    fun setShowCountdown(show: Boolean) {
        tvCountdown.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun removeAllViews() {
        // Cancelled first so onExpired cannot fire for a view that has been emptied.
        timer.cancel()
        super.removeAllViews()
    }

    override fun onDetachedFromWindow() {
        timer.cancel()
        super.onDetachedFromWindow()
    }

    private fun showRemaining(millis: Long) {
        // Rounds up to whole seconds: 4 001 ms gives (4001 + 999) / 1000 = 5, shown as 00:05, and
        // 59 500 ms gives 60, shown as 01:00.
        val total = (millis + 999L) / 1000L
        tvCountdown.text = String.format("%02d:%02d", total / 60, total % 60)
    }
}
