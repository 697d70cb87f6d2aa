/*
 * Tells DiffUtil how two PickImageItem lists relate, for the background diff in
 * ImageAdapter.notifyChanges. Once two items count as the same entry, only the image's isSelect
 * flag is compared. A selection change therefore produces a change notification and a rebind of
 * that photo, while other changes to an image with the same uri go unreported.
 */
package com.darsh.multipleimageselect.adapters

import androidx.recyclerview.widget.DiffUtil
import com.darsh.multipleimageselect.model.PickImageItem

class PickImageDiffCallback(
    private val oldList: ArrayList<PickImageItem>,
    private val newList: ArrayList<PickImageItem>
) : DiffUtil.Callback() {
    /**
     * Camera and gallery entries match any entry of the same kind. Images match when their uris
     * are equal.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        return when {
            old is PickImageItem.CameraItem && new is PickImageItem.CameraItem -> true
            old is PickImageItem.GalleryItem && new is PickImageItem.GalleryItem -> true
            old is PickImageItem.ImageItem && new is PickImageItem.ImageItem ->
                old.image.uri == new.image.uri
            else -> false
        }
    }

    /**
     * The camera and gallery entries have no content to compare, so they always count as
     * unchanged.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        return when {
            old is PickImageItem.CameraItem && new is PickImageItem.CameraItem -> true
            old is PickImageItem.GalleryItem && new is PickImageItem.GalleryItem -> true
            old is PickImageItem.ImageItem && new is PickImageItem.ImageItem ->
                old.image.isSelect == new.image.isSelect
            else -> false
        }
    }

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size
}
