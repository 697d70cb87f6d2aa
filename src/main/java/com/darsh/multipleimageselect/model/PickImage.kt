/*
 * A slot at a fixed position whose nullable uri, type, selected and locked flags stay mutable.
 */
package com.darsh.multipleimageselect.model

data class PickImage(
    val position: Int,
    var uri: String?,
    var type: PickImageType = PickImageType.NORMAL,
    var isSelect: Boolean = false,
    var isLocked: Boolean = false
)
