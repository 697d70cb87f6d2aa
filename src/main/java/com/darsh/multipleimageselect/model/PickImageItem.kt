/*
 * Closed set of list entries: the camera entry, the gallery entry, or one wrapped Image.
 */
package com.darsh.multipleimageselect.model

sealed class PickImageItem {
    object CameraItem: PickImageItem()
    object GalleryItem: PickImageItem()
    data class ImageItem(val image: Image): PickImageItem()
}
