/*
 * Room database with a single table, recent_photo_table, holding a uri string and an autoincrement
 * id. j builds the open helper, whose delegate creates, drops, opens and validates that schema. i
 * tracks changes to the same table, f empties it, and getRecentPhotoDao lazily makes the one DAO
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

import k1.d_2;
import k1.e_2;

public final class AppDatabase_Impl extends AppDatabase {
    private volatile RecentPhotoDao _recentPhotoDao;

    @Override
    protected e_2 j(DatabaseConfiguration config) {
        // The delegate is built for schema version 1; its hooks run as the database is created,
        // dropped, opened or validated.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            // Runs on creation: makes the table, then the master table and its row, whose hash
            // string equals the first string given to RoomOpenHelper below.
            @Override
            public void a(d_2 db) {
                db.x("CREATE TABLE IF NOT EXISTS `recent_photo_table` (`uri` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.x("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.x("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9d401c755096b6b6f14a6eb044d38f75')");
            }

            @Override
            public void b(d_2 db) {
                db.x("DROP TABLE IF EXISTS `recent_photo_table`");
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).b(db);
                    }
                }
            }

            @Override
            protected void c(d_2 db) {
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).a(db);
                    }
                }
            }

            @Override
            public void d(d_2 db) {
                // The opened database is stored in a and passed to D before each callback in h
                // receives c(db).
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.D(db);
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).c(db);
                    }
                }
            }

            @Override
            public void e(d_2 db) {
                //no-op
            }

            @Override
            public void f(d_2 db) {
                DBUtil.b(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult g(d_2 db) {
                // Expected schema: uri is TEXT NOT NULL and outside the primary key (position 0),
                // and id is INTEGER NOT NULL at primary-key position 1. There are no foreign keys
                // or indices, and the table read from db must equal this exactly.
                final HashMap<String, TableInfo.Column> _columnsRecentPhotoTable = new HashMap<String, TableInfo.Column>(2);
                _columnsRecentPhotoTable.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, 1));
                _columnsRecentPhotoTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecentPhotoTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecentPhotoTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecentPhotoTable = new TableInfo("recent_photo_table", _columnsRecentPhotoTable, _foreignKeysRecentPhotoTable, _indicesRecentPhotoTable);
                final TableInfo _existingRecentPhotoTable = TableInfo.a(db, "recent_photo_table");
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
        // The RoomOpenHelper is attached as the callback, so the helper made through config.c
        // drives the delegate hooks above.
        final e_2.b_2 _sqliteConfig = e_2.b_2.a(config.a).d(config.b).c(_openCallback).b();
        final e_2 _helper = config.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker i() {
        // No shadow tables or views exist, so only recent_photo_table is tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recent_photo_table");
    }

    @Override
    public void f() {
        super.c();
        final d_2 _db = super.s().t1();
        try {
            super.e();
            _db.x("DELETE FROM `recent_photo_table`");
            super.O();
        } finally {
            super.k();
            _db.w1("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.M1()) {
                _db.x("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto migrations or specs are declared, so this and u return empty collections.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> u() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> v() {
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
