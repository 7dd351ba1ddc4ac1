package app.database

import androidx.room.Dao

/** Remote paging keys of the author lists (table remote_keys); nothing reads them yet. */
@Dao
interface PackDao
