/*
 * Keeps a JSON list of cartoon styles in a local styles folder. downloadStyleTree copies it from
 * the cartoon folder in Firebase Storage, hasStyleTree checks for the local copy, and
 * loadStyleTree parses it with Gson. Loading only sees data after a download has succeeded; before
 * that, or when the file is bad, it yields an empty list. The companion holds the shared instance
 * and a lazily built reference to the preview folder in storage.
 */
package com.solvenor.photoediter.utils

import android.content.Context
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.solvenor.photoediter.ui.deep.model.AICartoonStyle
import java.io.File
import java.io.FileReader

class ConfigUtils private constructor() {

    fun downloadStyleTree(context: Context, onResult: ((Boolean) -> Unit)? = null) {
        val stylesDir = File(context.filesDir, STYLES_DIR)
        val styleTreeFile = File(stylesDir, STYLES_TREE_FILE)
        val folderRef = FirebaseStorage.getInstance().reference.child(CARTOON_FOLDER)

        // mkdir creates only this one level, which is enough because filesDir already exists, so
        // the download has a folder to write into.
        if (!stylesDir.exists()) stylesDir.mkdir()

        // The download runs asynchronously. onResult fires later from a listener, with true on
        // success and false on failure, and nothing is called when it is null.
        folderRef.child(STYLES_TREE_FILE).getFile(styleTreeFile)
            .addOnSuccessListener { onResult?.invoke(true) }
            .addOnFailureListener { onResult?.invoke(false) }
    }

    fun loadStyleTree(context: Context): List<AICartoonStyle> {
        val styleTreeFile = File("${context.filesDir}/${STYLES_DIR}/$STYLES_TREE_FILE")
        val cartoonList = mutableListOf<AICartoonStyle>()
        val type = object : TypeToken<List<AICartoonStyle>>() {}.type
        val gson = Gson()

        // A missing file and any exception while reading or parsing both fall back to an empty
        // list, so callers never see an error, only no styles.
        val styles = if (styleTreeFile.exists()) {
            try {
                val reader = JsonReader(FileReader(styleTreeFile))
                val style: List<AICartoonStyle> = reader.use { gson.fromJson(it, type) }
                style
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        } else emptyList()

        if (styles.isEmpty()) return emptyList()

        cartoonList.addAll(styles)
        return cartoonList
    }

    fun hasStyleTree(context: Context): Boolean {
        val stylesDir = File(context.filesDir, STYLES_DIR)
        return FileUtils.fileExists(stylesDir, STYLES_TREE_FILE)
    }

    companion object {
        const val TAG = "ConfigUtils"
        const val STYLES_DIR = "styles"
        const val STYLES_TREE_FILE = "styles_tree.json"
        /**
         * Both folder names are compile-time constants, so declaring them below this line is fine.
         * FirebaseStorage is first touched on the first call of getPreviewStorageRef, so the
         * companion itself loads without Firebase.
         */
        private val previewStorageRef: Lazy<StorageReference> = lazy {
            FirebaseStorage.getInstance().reference.child(CARTOON_FOLDER).child(PREVIEW_FOLDER)
        }
        private const val CARTOON_FOLDER = "cartoon"
        private const val PREVIEW_FOLDER = "preview"

        val instance = ConfigUtils()

        // Firebase Storage style api
        fun getPreviewStorageRef(): StorageReference {
            return previewStorageRef.value
        }
    }
}
