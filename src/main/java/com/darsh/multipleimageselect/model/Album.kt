/*
 * Immutable record of an album: its name, content Uri, size and optional id.
 */
package com.darsh.multipleimageselect.model

import android.net.Uri

data class Album(

    val name: String,
    val uri: Uri,
    val size: Int,
    val albumId: String = ""

)
