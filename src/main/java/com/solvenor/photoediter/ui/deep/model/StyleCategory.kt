/*
 * Names a style category with its file path, first position and mutable selection flag.
 */
package com.solvenor.photoediter.ui.deep.model

open class StyleCategory(
    val name: String,
    val filePath: String,
    val firstPosition: Int,
    var isSelected: Boolean = false
)
