package com.solvenor.photoediter.utils

/**
 * The language flag under the name the paywall uses; it is AppSettings' first_run_language, the
 * key the splash writes.
 */
object AppPreferences {
    @JvmStatic
    fun isLanguageSelected(): Boolean = AppSettings.isFirstRunLanguage()

    @JvmStatic
    fun setLanguageSelected(selected: Boolean) = AppSettings.setFirstRunLanguage(selected)
}
