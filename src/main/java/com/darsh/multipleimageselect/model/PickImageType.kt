/*
 * Declares the two image-pick kinds, NORMAL and OBJECT, with no other state.
 */
package com.darsh.multipleimageselect.model

enum class PickImageType {
    NORMAL,
    OBJECT
}
