/*
 * Koin definition that builds the Room AppDatabase over TopStickersDB, adding the
 * StickerMigrations callback and a StickerConverters instance; it takes Context and Gson from the
 * Koin scope.
 */
package com.pelsavik.topstickers.compose.di

import android.content.Context
import androidx.room.Room
import app.converters.StickerConverters
import app.database.StickerMigrations
import com.pelsavik.topstickers.compose.data.db.AppDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppDatabaseDefinition : (Scope, ParametersHolder?) -> AppDatabase {

    /** The database file name; changing it opens a new, empty database. */
    const val DATABASE_NAME = "TopStickersDB"

    /**
     * This converter instance meets the requirement that AppDatabase_Impl declares; leaving it out
     * makes build throw.
     */
    override fun invoke(scope: Scope, params: ParametersHolder?): AppDatabase =
        Room.databaseBuilder(scope.get<Context>(), AppDatabase::class.java, DATABASE_NAME)
            .addCallback(StickerMigrations())
            .addTypeConverter(StickerConverters(scope.get()))
            .build()
}
