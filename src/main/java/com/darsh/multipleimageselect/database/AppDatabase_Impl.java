/*
 * Room database with a single table, recent_photo_table, holding a uri string and an autoincrement
 * id. createOpenHelper builds the open helper, whose delegate creates, drops, opens and validates that schema. createInvalidationTracker
 * tracks changes to the same table, clearAllTables empties it, and getRecentPhotoDao lazily makes the one DAO
 * instance.
 */
package com.darsh.multipleimageselect.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import com.darsh.multipleimageselect.database.dao.RecentPhotoDao;
import com.darsh.multipleimageselect.database.dao.RecentPhotoDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
    private volatile RecentPhotoDao _recentPhotoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate is built for schema version 1; its hooks run as the database is created,
        // dropped, opened or validated.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            // Runs on creation: makes the table, then the master table and its row, whose hash
            // string equals the first string given to RoomOpenHelper below.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `recent_photo_table` (`uri` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9d401c755096b6b6f14a6eb044d38f75')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `recent_photo_table`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The opened database is stored in mDatabase and passed to internalInitInvalidationTracker
                // before each callback in mCallbacks receives onOpen(db).
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                //no-op
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected schema: uri is TEXT NOT NULL and outside the primary key (position 0),
                // and id is INTEGER NOT NULL at primary-key position 1. There are no foreign keys
                // or indices, and the table read from db must equal this exactly.
                final HashMap<String, TableInfo.Column> _columnsRecentPhotoTable = new HashMap<String, TableInfo.Column>(2);
                _columnsRecentPhotoTable.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, 1));
                _columnsRecentPhotoTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecentPhotoTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecentPhotoTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecentPhotoTable = new TableInfo("recent_photo_table", _columnsRecentPhotoTable, _foreignKeysRecentPhotoTable, _indicesRecentPhotoTable);
                final TableInfo _existingRecentPhotoTable = TableInfo.read(db, "recent_photo_table");
                if (!_infoRecentPhotoTable.equals(_existingRecentPhotoTable)) {
                    // A mismatch returns false with both schemas in the message rather than
                    // throwing here.
                    return new RoomOpenHelper.ValidationResult(false, "recent_photo_table(com.darsh.multipleimageselect.database.RecentPhoto).\n"
                            + " Expected:\n" + _infoRecentPhotoTable + "\n"
                            + " Found:\n" + _existingRecentPhotoTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9d401c755096b6b6f14a6eb044d38f75", "c8e2c5e7f16ea9d198f95228fdc2f7e9");
        // The RoomOpenHelper is attached as the callback, so the helper made through config.sqliteOpenHelperFactory
        // drives the delegate hooks above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views exist, so only recent_photo_table is tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recent_photo_table");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `recent_photo_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto migrations or specs are declared, so this and getRequiredAutoMigrationSpecs return empty collections.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps the DAO class to the converter classes RecentPhotoDaoImpl reports as required.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(RecentPhotoDao.class, RecentPhotoDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public RecentPhotoDao getRecentPhotoDao() {
        // Double-checked: the volatile read skips the lock once the DAO is set. The second check
        // inside the lock keeps two threads from each creating one.
        if (_recentPhotoDao != null) {
            return _recentPhotoDao;
        } else {
            synchronized(this) {
                if(_recentPhotoDao == null) {
                    _recentPhotoDao = new RecentPhotoDaoImpl(this);
                }
                return _recentPhotoDao;
            }
        }
    }
}
