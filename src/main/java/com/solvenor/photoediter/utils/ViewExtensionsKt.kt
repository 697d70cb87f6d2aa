/*
 * Extension helpers for views. JvmName sets the Java class name to ViewExtensionsKt, so Java code
 * calls these as static methods of that class.
 */
@file:JvmName("ViewExtensionsKt")

package com.solvenor.photoediter.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solvenor.cartoonme.artphotoeditor.R

/**
 * Sets TextView to app name with the highlight part colored in theme purple.
 */
fun TextView.setAppNameHighlighted() {
    val fullString = context.getString(R.string.app_name)
    val targetSubstring = context.getString(com.solvenor.cartoonme.artphotoeditor.R.string.app_name_highlight)

    // Only the first occurrence is colored, and if the highlight text is missing the plain name is
    // shown. For example, a name "Photo Art" with highlight "Art" gives index 6 and a span from 6
    // up to 9.
    val startIndex = fullString.indexOf(targetSubstring)
    if (startIndex < 0) {
        text = fullString
        return
    }
    val spannable = SpannableString(fullString)

    val purpleColor = ContextCompat.getColor(context, com.solvenor.cartoonme.artphotoeditor.R.color.theme_purple)
    spannable.setSpan(
        ForegroundColorSpan(purpleColor),
        startIndex,
        startIndex + targetSubstring.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    text = spannable
}

fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener { onSafeClick(it) })
}
