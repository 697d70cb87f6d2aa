package com.darsh.multipleimageselect.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "recent_photo_table")
data class RecentPhoto(
        val uri: String
) {
    /**
     * Declared outside the constructor, so it is not part of equals or hashCode. Value 0 lets Room
     * assign an id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
