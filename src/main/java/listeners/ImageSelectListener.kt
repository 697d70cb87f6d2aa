package listeners

import com.darsh.multipleimageselect.model.Image

/**
 * Implemented by the picker's host activity; the fragments and ImageAdapter report to it.
 */
interface ImageSelectListener {
    fun onCameraClick()
    fun onGalleryClick()
    fun onImageClick(image: Image)
    fun onImageSelected(image: Image, position: Int)
    fun onDone()
    fun onPermissionRetry()
}
