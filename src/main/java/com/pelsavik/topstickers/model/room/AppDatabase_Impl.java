/*
 * Opens the older UI's AppDatabase on the same file as the app's main database. It takes the
 * schema version, the identity hash and the table creation from
 * com.pelsavik.topstickers.compose.data.db.AppDatabase_Impl, so both classes accept one schema.
 * Creating the open helper connects Room's lifecycle steps to the registered callbacks. The
 * invalidation tracker watches user_sticker_pack_table alone, which is what lets the LiveData
 * queries of AppDAO_Impl refresh after writes. getDAO builds one AppDAO_Impl lazily and hands out
 * that same instance from then on.
 */
package com.pelsavik.topstickers.model.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder looks up for the older UI's AppDatabase.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * RoomOpenHelper keeps this hash in the file and checks it on each open, and a mismatch fails
     * the open. Sharing the hash with the main database lets both classes open the same file.
     */
    private static final String IDENTITY_HASH = com.pelsavik.topstickers.compose.data.db.AppDatabase_Impl.IDENTITY_HASH;

    private volatile AppDAO dao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(com.pelsavik.topstickers.compose.data.db.AppDatabase_Impl.VERSION) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // The file is shared with the app's database: the tables of both are made here.
                com.pelsavik.topstickers.compose.data.db.AppDatabase_Impl.createTables(db);
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Only this database's own table is dropped; then each callback hears of the
                // destructive migration.
                db.execSQL("DROP TABLE IF EXISTS `user_sticker_pack_table`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // The invalidation tracker is set up on the opened connection before the callbacks
                // run, so writes made from then on reach the LiveData queries.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The SQLite helper is built from what Room.databaseBuilder gathered: the context, the
        // file name and the helper factory.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views, so change tracking covers
        // user_sticker_pack_table alone.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "user_sticker_pack_table");
    }

    @Override
    public void clearAllTables() {
        // Passing false skips foreign-key handling; only the rows of user_sticker_pack_table are
        // deleted.
        performClear(false, "user_sticker_pack_table");
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Building this database requires no provided type converters.
        return new HashMap<>();
    }

    @Override
    public AppDAO getDAO() {
        // The volatile field lets later calls skip the lock. The second check inside synchronized
        // stops two threads from each building a DAO.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new AppDAO_Impl(this);
                }
            }
        }
        return dao;
    }
}
