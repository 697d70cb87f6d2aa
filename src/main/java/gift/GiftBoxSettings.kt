package gift

import android.content.Context

/**
 * The stored switch for the main screen's gift box (the countdown that ends in the discount
 * offer). It is on unless the stored value turns it off.
 */
object GiftBoxSettings {

    private const val PREFS_NAME = "gift_box"
    private const val KEY_ENABLED = "gift_box_enabled"

    fun isEnabled(context: Context): Boolean =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_ENABLED, true)
}
