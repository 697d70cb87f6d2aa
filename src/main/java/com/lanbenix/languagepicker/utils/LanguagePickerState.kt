package com.lanbenix.languagepicker.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The chosen language (kept in the module's preferences) and whether a picker is on screen.
 */
object LanguagePickerState {
    private const val PREFS_NAME = "language_picker"
    private const val KEY_LANGUAGE_CODE = "language_code"

    @Volatile
    private var showing = false

    fun isShowing(): Boolean = showing

    fun setShowing(isShowing: Boolean) {
        showing = isShowing
    }

    fun getLanguageCode(context: Context): String? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE_CODE, null)

    fun saveLanguageCode(context: Context, languageCode: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_LANGUAGE_CODE, languageCode).apply()
    }

    /** Sets the default locale and updates the resources of the context and of the application. */
    fun applyLocale(context: Context, languageCode: String) {
        val locale = Locale.forLanguageTag(languageCode)
        Locale.setDefault(locale)
        for (resources in listOf(context.resources, context.applicationContext.resources)) {
            val config = Configuration(resources.configuration)
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }
}
