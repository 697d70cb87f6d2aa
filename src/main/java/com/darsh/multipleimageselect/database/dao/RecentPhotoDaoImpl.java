/*
 * RecentPhotoDao in the shape room-compiler gives it: one shared statement per write, queries
 * bound through RoomSQLiteQuery, and the list observed through the invalidation tracker.
 */
package com.darsh.multipleimageselect.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.darsh.multipleimageselect.database.RecentPhoto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every write first calls assertNotSuspendingTransaction and runs in its own transaction; the
 * write statements are built once here and reused on each call.
 */
public final class RecentPhotoDaoImpl implements RecentPhotoDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<RecentPhoto> __insertionAdapterOfRecentPhoto;
    private final EntityDeletionOrUpdateAdapter<RecentPhoto> __deletionAdapterOfRecentPhoto;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUri;

    public RecentPhotoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecentPhoto = new EntityInsertionAdapter<RecentPhoto>(__db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so that SQLite assigns a new rowid; a
                // nonzero id is written as given, and OR ABORT fails the insert with a constraint
                // error when that id already exists.
                return "INSERT OR ABORT INTO `recent_photo_table` (`uri`,`id`) VALUES (?,nullif(?, 0))";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, RecentPhoto entity) {
                stmt.bindString(1, entity.getUri());
                stmt.bindLong(2, entity.getId());
            }
        };
        this.__deletionAdapterOfRecentPhoto = new EntityDeletionOrUpdateAdapter<RecentPhoto>(__db) {
            @Override
            protected String createQuery() {
                // Rows are matched by id only, so an entity with id 0 that was never inserted
                // deletes nothing.
                return "DELETE FROM `recent_photo_table` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, RecentPhoto entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteByUri = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM recent_photo_table WHERE uri = ?";
            }
        };
    }

    @Override
    public long insert(RecentPhoto recentPhoto) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The new row's id is returned, but the entity passed in is not updated, so the caller
            // must keep the returned value.
            long _result = __insertionAdapterOfRecentPhoto.insertAndReturnId(recentPhoto);
            // If the insert throws, this line is skipped and endTransaction rolls the work back
            // before the exception propagates.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(RecentPhoto recentPhoto) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count of deleted rows is dropped, so deleting a row that is not there is not an
            // error.
            __deletionAdapterOfRecentPhoto.handle(recentPhoto);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByUri(String uri) {
        __db.assertNotSuspendingTransaction();
        // The release in the outer finally returns the shared statement even when the transaction
        // throws, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUri.acquire();
        _stmt.bindString(1, uri);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteByUri.release(_stmt);
        }
    }

    @Override
    public LiveData<List<RecentPhoto>> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recent_photo_table ORDER BY id", 0);
        // The query reruns whenever a write invalidates recent_photo_table while the LiveData is
        // being observed; false means the query does not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"recent_photo_table"}, false, () -> {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // An empty table yields an empty list, not null.
                final List<RecentPhoto> _result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    _result.add(read(_cursor));
                }
                return _result;
            } finally {
                _cursor.close();
            }
        });
    }

    @Override
    public RecentPhoto findByUri(String uri) {
        // Unlike getAll, this runs synchronously on the calling thread.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recent_photo_table WHERE uri = ? LIMIT 1", 1);
        _statement.bindString(1, uri);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // A uri with no match returns null, and both the cursor and the query are released in
            // every case.
            return _cursor.moveToFirst() ? read(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static RecentPhoto read(Cursor cursor) {
        // Columns are looked up by name, so a missing column throws IllegalArgumentException
        // instead of reading the wrong index.
        final RecentPhoto _item = new RecentPhoto(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "uri")));
        _item.setId(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")));
        return _item;
    }

    /**
     * Empty because uri and id map straight to SQLite text and integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
