/*
 * Holds one AI cartoon style's images, deployment and strength; isSelected lives outside the
 * constructor, so parceling and equality ignore it.
 */
package com.solvenor.photoediter.ui.deep.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AICartoonStyle(
    val name: String,
    val beforeImageName: String?,
    var afterImageName: String?,
    val previewName: String,
    val deploymentId:String,
    val strength: Double,
    val isPro: Boolean?
) : Parcelable {
    var isSelected: Boolean = false
}
