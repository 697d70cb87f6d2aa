/*
 * Reads and writes three booleans in a private preferences file through one shared instance,
 * opening the file from whatever context each call receives. Missing keys read as false, so a
 * fresh install starts with every step pending.
 */
package com.lanbenix.languagepicker.utils

import android.content.Context

/**
 * Flags of the splash flow, kept in the module's preferences: whether an onboarding is under way,
 * and which first-run steps (language, onboarding) are done.
 */
class SplashFlags private constructor() {

    /**
     * Sets only the onboarding-active flag; nothing here reads it back.
     */
    fun update(context: Context, onboardingActive: Boolean) {
        prefs(context).edit().putBoolean(KEY_ONBOARDING_ACTIVE, onboardingActive).apply()
    }

    fun isLanguageDone(context: Context): Boolean = prefs(context).getBoolean(KEY_LANGUAGE_DONE, false)

    /**
     * One-way: no method here resets the done flags.
     */
    fun setLanguageDone(context: Context) {
        prefs(context).edit().putBoolean(KEY_LANGUAGE_DONE, true).apply()
    }

    fun isOnboardingDone(context: Context): Boolean = prefs(context).getBoolean(KEY_ONBOARDING_DONE, false)

    fun setOnboardingDone(context: Context) {
        prefs(context).edit().putBoolean(KEY_ONBOARDING_DONE, true).apply()
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "splash_flags"
        private const val KEY_ONBOARDING_ACTIVE = "onboarding_active"
        private const val KEY_LANGUAGE_DONE = "language_done"
        private const val KEY_ONBOARDING_DONE = "onboarding_done"

        // Created eagerly; the constructor is private, so this is the only instance.
        val instance = SplashFlags()
    }
}
