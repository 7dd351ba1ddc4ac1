/*
 * Room database with a single entity table, built lazily as one process-wide instance named
 * TopStickersDB that hands out its DAO.
 */
package com.pelsavik.topstickers.model.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.pelsavik.topstickers.model.room.entities.UserStickerPackEntity

/**
 * Classe singleton que dá acesso ao banco local de dados.
 */

@Database(
    entities = [
        UserStickerPackEntity::class
    ],
    exportSchema = false,
    version = 1
)

abstract class AppDatabase : RoomDatabase() {

    abstract fun getDAO(): AppDAO

    companion object {

        /**
         * Volatile lets a thread that reads outside the lock see a fully published instance.
         */
        @Volatile
        private var instance: AppDatabase? = null

        fun getAppDB(context: Context): AppDatabase {

            // Fast path: once the database is built, callers get it from a single local read
            // without locking.
            val tempInstance = instance
            if (tempInstance != null) {
                return tempInstance
            }

            synchronized(this) {
                // Rechecks under the lock, so two threads that both missed the fast path build
                // only one database.
                instance?.let { return it }
                // Builds with the application context, so the singleton never keeps a caller's
                // activity alive.
                return Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "TopStickersDB"
                ).build().also {
                    instance = it
                }
            }

        }
    }
}
