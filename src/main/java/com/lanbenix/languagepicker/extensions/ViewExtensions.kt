package com.lanbenix.languagepicker.extensions

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Pads the view by the system bars and the display cutout. */
fun View.applyInsets() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val bars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        insets
    }
}

/** Must run before super.onCreate so the theme applies to the window. */
fun Activity.applyTheme(@StyleRes themeRes: Int) {
    setTheme(themeRes)
}

fun TextView.bindText(value: String) {
    text = value
}
