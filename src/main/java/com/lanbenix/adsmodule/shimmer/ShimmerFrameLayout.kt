/*
 * Draws a moving highlight over the frame's children while the shimmer is shown. A repeating
 * animator drives progress from 0 to 1, each update redraws the view, and dispatchDraw paints a
 * gradient band at a position taken from progress, after the children are drawn. startShimmer and
 * hideShimmer set whether the band is shown. The animator runs only while the view is attached,
 * and attaching again resumes it if the shimmer is still shown.
 */
package com.lanbenix.adsmodule.shimmer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Frame that sweeps a light band across its children while the shimmer is shown.
 */
class ShimmerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progress = 0f
    private var shimmerVisible = false
    /**
     * One sweep takes 1.2 s and repeats without end; each update stores the fraction and
     * invalidates, so dispatchDraw places the band again.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1_200L
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
    }

    init {
        setWillNotDraw(false)
    }

    fun startShimmer() {
        shimmerVisible = true
        // Before attachment only the flag is set, and onAttachedToWindow starts the animator
        // later; the isStarted check keeps a second call from restarting the sweep.
        if (isAttachedToWindow && !animator.isStarted) animator.start()
    }

    fun hideShimmer() {
        shimmerVisible = false
        animator.cancel()
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (shimmerVisible && !animator.isStarted) animator.start()
    }

    override fun onDetachedFromWindow() {
        // Cancelling leaves shimmerVisible as it was, so a view that is attached again resumes the
        // sweep.
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // With the shimmer hidden only the children show; a zero width leaves nothing to sweep.
        if (!shimmerVisible || width == 0) return
        val band = width / 3f
        // The band starts fully off the left edge and ends at the right edge: width 300 gives band
        // 100, with left -100 at progress 0, 100 at 0.5 and 300 at 1.
        val left = -band + (width + band) * progress
        // Across the band the gradient runs from transparent to translucent white and back to
        // transparent, and it is painted over the children already drawn.
        paint.shader = LinearGradient(
            left, 0f, left + band, 0f,
            intArrayOf(Color.TRANSPARENT, 0x66FFFFFF, Color.TRANSPARENT), null, Shader.TileMode.CLAMP
        )
        canvas.drawRect(left, 0f, left + band, height.toFloat(), paint)
    }
}
