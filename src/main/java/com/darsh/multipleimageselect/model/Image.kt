/*
 * Describes one image by id and uri; only its selection flag can change after creation.
 */
package com.darsh.multipleimageselect.model

data class Image(

    val id: Long,
    val uri: String,
    val name: String = "",
    val path: String = "",
    var isSelect: Boolean = false,

    )
