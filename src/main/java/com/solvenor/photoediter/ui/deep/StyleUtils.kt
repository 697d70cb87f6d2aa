/*
 * Defines the style categories and loads their styles from JSON asset files. Each plain
 * StyleCategory pairs a label with an asset path and a start index, and these start indices split
 * one index range into bands that indexToLevel and isStyleAvailable read. loadStyles reads an
 * asset as UTF-8 text and parses it with Gson into a list of Style, and loadAllStyles joins those
 * lists across getAllCategories. Every category getter builds a new list of new category objects
 * on each call, and only the first entry is marked selected.
 */
package com.solvenor.photoediter.ui.deep

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvenor.photoediter.ui.deep.model.AICartoonStyleCategory
import com.solvenor.photoediter.ui.deep.model.CartoonStyleCategory
import com.solvenor.photoediter.ui.deep.model.Style
import com.solvenor.photoediter.ui.deep.model.StyleCategory
import java.io.IOException
import java.io.InputStream

object StyleUtils {
    const val DEEP_ART_LABEL = "Deep Art"
    const val ART_LABEL = "Art"
    private const val STYLES_ART_FILE = "styles/styles_art.json"
    /**
     * The bands start, in index order, at AI 0, New 2, Swirly 29, Smeared 49 and Art 69.
     */
    private const val ART_START_INDEX = 69

    const val CARTOON_LABEL = "Cartoon"
    const val AI_CARTOON_LABEL = "AI Cartoon"
    const val AI_LABEL = "AI"
    private const val STYLES_AI_FILE = "styles/styles_ai.json"
    private const val AI_START_INDEX = 0

    const val NEW_LABEL = "New"
    private const val STYLES_NEW_FILE = "styles/styles_new.json"
    private const val NEW_START_INDEX = 2

    private const val SMEARED_LABEL = "Smeared"
    private const val STYLES_SMEARED_FILE = "styles/styles_smeared.json"
    private const val SMEARED_START_INDEX = 49

    private const val SWIRLY_LABEL = "Swirly"
    private const val STYLES_SWIRLY_FILE = "styles/styles_swirly.json"
    private const val SWIRLY_START_INDEX = 29

    /** Map an index to a level of the style */
    fun indexToLevel(index: Int): Int = when {
        // The checks run from the highest start down, so the first match is the band that holds
        // index: 50 gives 3, 1 gives 0, and 69 or more gives 4.
        index >= ART_START_INDEX -> 4
        index >= SMEARED_START_INDEX -> 3
        index >= SWIRLY_START_INDEX -> 2
        index >= NEW_START_INDEX -> 1
        else -> 0
    }

    fun loadAllStyles(context: Context): List<Style> {
        val allStyles = mutableListOf<Style>()
        // A category whose file fails to load or parse is logged and skipped, so the other
        // categories still load; the result keeps the order of getAllCategories.
        getAllCategories().forEach {
            try {
                allStyles += loadStyles(context, it.filePath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return allStyles
    }

    fun loadArtStyles(context: Context): List<Style> = loadStyles(context, STYLES_ART_FILE)

    fun getAllCategories(): List<StyleCategory> {
        // Only the AI entry starts selected.
        return listOf(
            StyleCategory(AI_LABEL, STYLES_AI_FILE, AI_START_INDEX, true),
            AICartoonStyleCategory().apply { isSelected = false },
            CartoonStyleCategory().apply { isSelected = false },
            StyleCategory(NEW_LABEL, STYLES_NEW_FILE, NEW_START_INDEX, false),
            StyleCategory(SWIRLY_LABEL, STYLES_SWIRLY_FILE, SWIRLY_START_INDEX, false),
            StyleCategory(SMEARED_LABEL, STYLES_SMEARED_FILE, SMEARED_START_INDEX, false),
            StyleCategory(ART_LABEL, STYLES_ART_FILE, ART_START_INDEX, false),
        )
    }

    /**
     * Same list as getAllCategories, but without the AI Cartoon entry.
     */
    fun getAiCategories(): List<StyleCategory> {
        return listOf(
            StyleCategory(AI_LABEL, STYLES_AI_FILE, AI_START_INDEX, true),
            CartoonStyleCategory().apply { isSelected = false },
            StyleCategory(NEW_LABEL, STYLES_NEW_FILE, NEW_START_INDEX, false),
            StyleCategory(SWIRLY_LABEL, STYLES_SWIRLY_FILE, SWIRLY_START_INDEX, false),
            StyleCategory(SMEARED_LABEL, STYLES_SMEARED_FILE, SMEARED_START_INDEX, false),
            StyleCategory(ART_LABEL, STYLES_ART_FILE, ART_START_INDEX, false),
        )
    }

    /**
     * This is a getter, so each access builds fresh category objects, and a change to isSelected
     * in one list does not carry into the next.
     */
    val cartoonDeepArtCategories
        get() = listOf(
            CartoonStyleCategory().apply { isSelected = true },
            StyleCategory(DEEP_ART_LABEL, STYLES_NEW_FILE, NEW_START_INDEX, false)
        )

    val aiCartoonDeepArtCategories
        get() = listOf(
            AICartoonStyleCategory().apply { isSelected = true },
            CartoonStyleCategory().apply { isSelected = false },
            StyleCategory(DEEP_ART_LABEL, STYLES_NEW_FILE, NEW_START_INDEX, false),
        )

    fun getCartoonCategories(): List<StyleCategory> {
        return listOf(
            CartoonStyleCategory().apply { isSelected = true },
            StyleCategory(NEW_LABEL, STYLES_NEW_FILE, NEW_START_INDEX, false),
            StyleCategory(SWIRLY_LABEL, STYLES_SWIRLY_FILE, SWIRLY_START_INDEX, false),
            StyleCategory(SMEARED_LABEL, STYLES_SMEARED_FILE, SMEARED_START_INDEX, false),
            StyleCategory(ART_LABEL, STYLES_ART_FILE, ART_START_INDEX, false),
        )
    }

    fun loadStyles(context: Context, styleFile: String): List<Style> {
        val json: String? = readAssetText(context, styleFile)
        return if (json != null) {
            // The TypeToken subclass keeps the List<Style> element type, which Gson needs at
            // runtime to parse a generic list.
            val listType = object : TypeToken<List<Style>>() {}.type
            // A malformed file throws from Gson here; loadAllStyles catches this, but
            // loadArtStyles passes it on to its caller.
            Gson().fromJson(json, listType)
        } else {
            // A missing or unreadable asset gives an empty list instead of an error.
            emptyList()
        }
    }

    fun isNotArtStyle(style: Style): Boolean {
        // Returns true only when the name is non-null and does not contain "Art" (case-sensitive);
        // a null name gives false.
        return style.name?.contains("Art")?.not() ?: false
    }

    private fun readAssetText(context: Context, fileName: String): String? {
        return try {
            val inputStream: InputStream = context.assets.open(fileName)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.run {
                read(buffer)
                close()
            }
            String(buffer, Charsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    fun isStyleAvailable(style: Style, index: Int): Boolean {
        // The first label found in the name picks the branch, checked in the order New, Swirly,
        // Smeared, Art, AI, so a name with two labels uses the earlier one; a name with none of
        // them, or a null name, gives false.
        return when {
            style.name?.contains(NEW_LABEL) == true -> {
                (index - NEW_START_INDEX) >= 10
            }

            style.name?.contains(SWIRLY_LABEL) == true -> {
                (index - SWIRLY_START_INDEX) >= 10
            }

            style.name?.contains(SMEARED_LABEL) == true -> {
                (index - SMEARED_START_INDEX) >= 10
            }

            style.name?.contains(ART_LABEL) == true -> {
                (index - ART_START_INDEX) >= 10
            }

            style.name?.contains(AI_LABEL) == true -> {
                // Because AI_START_INDEX is 0, any non-negative index is available.
                index >= AI_START_INDEX
            }

            else -> false
        }
    }
}
