/*
 * Room DAO over recent_photo_table. getAll streams all rows as LiveData in id order, findByUri
 * returns one matching row or null, insert returns the new row id, and rows are deleted either by
 * uri or by the entity's id.
 */
package com.darsh.multipleimageselect.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.darsh.multipleimageselect.database.RecentPhoto;

import java.util.List;

/**
 * Recent photos, oldest first (the view model reverses the list).
 */
@Dao
public interface RecentPhotoDao {
    @Query("SELECT * FROM recent_photo_table ORDER BY id")
    LiveData<List<RecentPhoto>> getAll();

    @Query("SELECT * FROM recent_photo_table WHERE uri = :uri LIMIT 1")
    RecentPhoto findByUri(String uri);

    @Query("DELETE FROM recent_photo_table WHERE uri = :uri")
    void deleteByUri(String uri);

    @Insert
    long insert(RecentPhoto recentPhoto);

    @Delete
    void delete(RecentPhoto recentPhoto);
}
