package language

import androidx.annotation.DrawableRes

/**
 * One entry of the language list: its own name, its language code (a locale tag) and its icon.
 */
data class LanguageItem(
    val name: String,
    val languageCode: String,
    @DrawableRes val icon: Int
)
