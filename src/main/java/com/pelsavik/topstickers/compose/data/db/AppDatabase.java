/*
 * Room database over eight entity tables at schema version 2, with StickerConverters registered
 * for columns whose types need conversion. Callers get every DAO through the abstract getters, and
 * Room generates their bodies. Getter names do not always match their DAO types. Since
 * exportSchema is false, no schema file is written at build time.
 */
package com.pelsavik.topstickers.compose.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao;

import app.converters.StickerConverters;
import app.database.AuthorDao;
import app.database.PackDao;
import app.database.StickerDao;
import app.database.StickerPackDao;
import app.database.StickerPackDao2;
import app.model.AuthorDto;
import app.model.CategoryDto;
import app.model.CategoryEntity;
import app.model.PackDto;
import app.model.RemoteKey;
import app.model.StickerDto;
import entity.PackInfoDto;
import entity.UserSticker;

/**
 * Each abstract getter exposes one DAO, and a subclass must supply them (AppDatabase_Impl).
 */
@Database(entities = {PackInfoDto.class, UserSticker.class, AuthorDto.class, CategoryEntity.class,
        CategoryDto.class, PackDto.class, StickerDto.class, RemoteKey.class}, version = 2, exportSchema = false)
@TypeConverters(StickerConverters.class)
public abstract class AppDatabase extends RoomDatabase {
    // Adding an entity or changing a table requires raising version, or Room rejects the stored
    // schema at open.
    public abstract StickerDao getStickerDao();
    public abstract PackDao getPackDao();
    public abstract AuthorDao getAuthorDao();
    /**
     * The cached stickers of the packs (table sticker).
     */
    public abstract StickerPackDao getTagDao();
    /**
     * The cached packs (table sticker_pack).
     */
    public abstract StickerPackDao2 getRecentDao();
    public abstract UserStickerDao getUserStickerDao();
}
