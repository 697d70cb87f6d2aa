/*
 * Extension helpers for views: Glide image loading with an optional circular reveal, setters for
 * margins, padding and tints, visibility toggling, a throttled click listener, and a start
 * drawable that follows layout direction. Each function acts on its receiver at once and keeps no
 * state of its own.
 */
package com.darsh.multipleimageselect.utils

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import kotlin.math.hypot

/**
 * Clear animation when its ended
 * */
fun <T : View> T.clearAnimationOnEnd(animation: Animation) {
    // Replaces any listener already set on this animation; clearAnimation runs on the receiver
    // view once the animation ends.
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            clearAnimation()
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    })
}

/**
 * Loads given [bitmap] with Glide
 * */
fun <T : ImageView> T.loadBitmap(bitmap: Bitmap, animate: Boolean = false) {
    if (animate)
        // The reveal starts before the Glide request is issued.
        startRevealAnimation()

    Glide.with(context)
        .load(bitmap)
        .into(this)
}

/**
 * Loads given [uri] with Glide
 * */
fun <T : ImageView> T.loadUri(uri: Uri, animate: Boolean = false) {
    if (animate)
        startRevealAnimation()

    Glide.with(context)
        .load(uri)
        .into(this)
}

/**
 * Loads given [path] with Glide
 * */
fun <T : ImageView> T.loadPath(path: String, animate: Boolean = false) {
    if (animate)
        startRevealAnimation()

    Glide.with(context)
        .load(path)
        .into(this)
}

/**
 * Start reveal circular animation
 * */
fun <T : ImageView> T.startRevealAnimation() {
    // Example: a 200×100 view gives centre (100, 50) and final radius hypot(100, 50) ≈ 111.8, the
    // distance to a corner, so the circle covers the whole view.
    val cx = width / 2
    val cy = height / 2

    val finalRadius = hypot(
        cx.toDouble(),
        cy.toDouble()
    ).toFloat()

    val anim = ViewAnimationUtils.createCircularReveal(this, cx, cy, 0f, finalRadius)
    anim.start()
}

fun <T : View> T.setBackgroundTintColor(color: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
}

fun <T : View> T.setBottomMargin(bottomMargin: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        // The cast above throws if the view's params are not MarginLayoutParams.
        this.bottomMargin = bottomMargin
        // Inside apply this layoutParams still means the view's property, because
        // MarginLayoutParams has none by that name; assigning it back requests a new layout so the
        // margin takes effect.
        layoutParams = this
    }
}

fun <T : View> T.setTopMargin(topMargin: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        this.topMargin = topMargin
        layoutParams = this
    }
}

fun <T : View> T.setPaddingOrKeep(
    start: Int? = null,
    top: Int? = null,
    end: Int? = null,
    bottom: Int? = null
) {
    // A null argument keeps that side's current padding, so setPaddingOrKeep(top = 8) changes only
    // the top.
    setPadding(
        start ?: paddingStart,
        top ?: paddingTop,
        end ?: paddingEnd,
        bottom ?: paddingBottom
    )
}

fun <T : View> T.setSafeClickListener(onSafeClick: (View) -> Unit) {
    // Uses SafeClickListener's default 3000 ms interval, so clicks within three seconds of the
    // last accepted one are dropped.
    setOnClickListener(SafeClickListener { onSafeClick(it) })
}

fun <T : TextView> T.setDrawableStart(@DrawableRes resId: Int) {
    // Reads the direction from the resources' configuration, not the view's own layoutDirection;
    // in RTL the start side is the right slot.
    if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
    } else {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
    }
}

fun <T : ImageView> T.setImageTintColor(color: Int) {
    imageTintList = ColorStateList.valueOf(color)
}

fun <T : View> T.setVisibilityOrHide(show: Boolean, visibilityIfHidden: Int = View.GONE) {
    // Hidden views default to GONE, which also frees their layout space; passing View.INVISIBLE
    // keeps that space.
    visibility = if (show) View.VISIBLE else visibilityIfHidden
}

fun <T : View> T.setTopInset(top: Int) {
    // Overwrites only the top padding with the inset and keeps the other sides.
    setPaddingOrKeep(top = top)
}

fun <T : View> T.applyBottomInset(bottom: Int) {
    setPaddingOrKeep(bottom = bottom)
}
