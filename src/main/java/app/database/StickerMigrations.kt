package app.database

import androidx.room.RoomDatabase

/** The callback the app database is built with. */
class StickerMigrations : RoomDatabase.Callback()
