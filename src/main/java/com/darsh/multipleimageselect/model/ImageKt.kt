/*
 * Maps each stored recent photo to an Image that carries the photo's uri and a fixed id of 0.
 */
@file:JvmName("ImageKt")

package com.darsh.multipleimageselect.model

import com.darsh.multipleimageselect.database.RecentPhoto

fun toImages(list: List<RecentPhoto>): List<Image> {
    return list.map { recentPhoto ->
        Image(0L, recentPhoto.uri)
    }
}
