/*
 * Registers the database and its DAOs as Koin singletons, building AppDatabase once and reading
 * every DAO from that same instance.
 */
package com.pelsavik.topstickers.compose.di

import com.pelsavik.topstickers.compose.data.db.AppDatabase
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao
import org.koin.dsl.module
import app.database.AuthorDao
import app.database.PackDao
import app.database.StickerDao
import app.database.StickerPackDao
import app.database.StickerPackDao2

val dbModule = module {
    single<AppDatabase> { AppDatabaseDefinition(this, null) }
    single<UserStickerDao> { get<AppDatabase>().userStickerDao }
    // StickerPackDao is bound to tagDao and StickerPackDao2 to recentDao, so requests for these
    // types get those properties.
    single<StickerPackDao> { get<AppDatabase>().tagDao }
    single<StickerDao> { get<AppDatabase>().stickerDao }
    single<StickerPackDao2> { get<AppDatabase>().recentDao }
    single<AuthorDao> { get<AppDatabase>().authorDao }
    single<PackDao> { get<AppDatabase>().packDao }
}
