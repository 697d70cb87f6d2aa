/*
 * Room database for the recent-photo table, built lazily as one instance per process, with a
 * shared four-thread pool for background writes.
 */
package com.darsh.multipleimageselect.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.darsh.multipleimageselect.database.dao.RecentPhotoDao
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Database(entities = [RecentPhoto::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract val recentPhotoDao: RecentPhotoDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null
        /**
         * Repositories use this pool for writes that return at once. It is created with the
         * companion object and is not shut down here.
         */
        val executor: ExecutorService = Executors.newFixedThreadPool(4)

        fun getDatabase(context: Context):  AppDatabase {
            // The volatile field lets the fast path skip the lock. The second check inside the
            // lock stops two threads from both building a database.
            if(instance == null) {
                synchronized(AppDatabase::class.java) {
                    // On a version change the tables are dropped and recreated instead of
                    // migrated, so stored recent photos are lost.
                    if (instance == null) instance = Room.databaseBuilder(context, AppDatabase::class.java, "cartoon_photo.db")
                            .fallbackToDestructiveMigration()
                            .build()
                }
            }
            return instance!!
        }
    }

}
