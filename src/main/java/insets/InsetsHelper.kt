package insets

import android.view.View
import androidx.core.graphics.Insets

/**
 * Pads a view by the given system bar insets.
 */
object InsetsHelper {
    @JvmStatic
    fun apply(view: View, insets: Insets) {
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
    }
}
