package com.pelsavik.topstickers.compose.data.db;

import androidx.room.RoomDatabase;

import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao;

import database.FavoriteDao;
import app.database.PackDao;
import database.RecentItemDao;
import database.RecentStickerDao;
import app.database.StickerDao;

/**
 * Each abstract getter exposes one DAO, and a subclass must supply them.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract StickerDao getStickerDao();
    public abstract PackDao getPackDao();
    public abstract FavoriteDao getFavoriteDao();
    /**
     * The returned type is RecentStickerDao, whatever the method name suggests.
     */
    public abstract RecentStickerDao getTagDao();
    public abstract RecentItemDao getRecentDao();
    public abstract UserStickerDao getUserStickerDao();
}
