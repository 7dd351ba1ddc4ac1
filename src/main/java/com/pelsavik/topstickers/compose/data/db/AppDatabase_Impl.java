/*
 * Room database over the file that AppDatabaseDefinition names. RoomOpenHelper calls createTables
 * when the file is new, and onOpen starts the invalidation tracker that lets the Flow queries of
 * the DAOs emit again after writes. Each DAO getter builds its implementation once, lazily, under
 * a lock on this database. TABLES decides at once what a destructive fallback drops, what
 * clearAllTables empties and which tables can be observed. Schema validation always passes, so on
 * open only the version and the identity hash are checked.
 */
package com.pelsavik.topstickers.compose.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDao;
import com.pelsavik.topstickers.compose.data.db.dao.UserStickerDaoImpl;

import app.converters.StickerConverters;
import app.database.AuthorDao;
import app.database.AuthorDao_Impl;
import app.database.PackDao;
import app.database.RemoteKeysDao_Impl;
import app.database.StickerDao;
import app.database.StickerDaoImpl;
import app.database.StickerDao_Impl;
import app.database.StickerPackDao;
import app.database.StickerPackDao2;
import app.database.StickerPackDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder looks up for AppDatabase: creates the tables the DAO
 * implementations read and write, and hands out one instance of each DAO.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * These are the tables that dropAllTables drops, clearAllTables empties and the invalidation
     * tracker watches; user_sticker_pack_table, which createTables also makes, is in none of
     * these.
     */
    private static final String[] TABLES = {"user_sticker_pack", "user_sticker", "author", "sticker_list",
            "sticker_category", "sticker_pack", "sticker", "remote_keys"};

    /**
     * The file TopStickersDB is shared with the older UI's database (model.room.AppDatabase), so
     * whichever opens it first creates the tables of both, under one version and identity.
     */
    public static final int VERSION = 2;
    /**
     * createTables stores this in room_master_table; on each open Room reads that row back and
     * refuses a file whose value differs.
     */
    public static final String IDENTITY_HASH = "5d1c0ab7e4a4f3c2b9d8e7f6a5b4c3d2";

    /**
     * IF NOT EXISTS means a second run keeps existing tables and their rows, but it does not alter
     * a table whose columns differ from these.
     */
    public static void createTables(@NonNull SupportSQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows; booleans such as
        // is_public are stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_sticker_pack` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `number_of_stickers` INTEGER NOT NULL, `is_public` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_sticker` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packId` INTEGER NOT NULL, `position` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `author` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hash` TEXT, `name` TEXT, `username` TEXT, `photoUrl` TEXT, `bio` TEXT, `badgeIndex` INTEGER NOT NULL)");
        // packs holds the JSON array that StickerConverters writes, for example ["7","9"]; a NULL
        // there reads back as an empty list.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_list` (`id` TEXT NOT NULL, `name` TEXT, `packs` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_category` (`id` INTEGER NOT NULL, `name` TEXT, `packs` TEXT, PRIMARY KEY(`id`))");
        // The primary key is the pair (id, categoryId): the same pack id can sit once in each list
        // or category, and a REPLACE insert with both values equal overwrites that one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_pack` (`id` INTEGER NOT NULL, `categoryId` TEXT NOT NULL, `name` TEXT, `category` TEXT, `tags` TEXT, `authorId` INTEGER NOT NULL, `author` TEXT, `authorHash` TEXT, `hash` TEXT, `count` INTEGER NOT NULL, `coverUrl` TEXT, `isPremium` INTEGER NOT NULL, `stickerSamples` TEXT, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`, `categoryId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sticker` (`id` INTEGER NOT NULL, `packHash` TEXT, `position` INTEGER NOT NULL, `url` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `remote_keys` (`authorHash` TEXT NOT NULL, `page` INTEGER NOT NULL, `nextPage` INTEGER, PRIMARY KEY(`authorHash`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_sticker_pack_table` (`sticker_pack_id` INTEGER NOT NULL, `sticker_pack_name` TEXT NOT NULL, `number_of_stickers` INTEGER NOT NULL, PRIMARY KEY(`sticker_pack_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room keeps its identity in the row with id 42; OR REPLACE rewrites that row on every
        // call.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
    }

    /**
     * Each DAO field is volatile, so a thread that sees it non-null also sees the fully built
     * implementation.
     */
    private volatile StickerDao stickerDao;
    private volatile PackDao packDao;
    private volatile AuthorDao authorDao;
    private volatile StickerPackDao tagDao;
    private volatile StickerPackDao2 recentDao;
    private volatile UserStickerDao userStickerDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The identity hash and the legacy hash are both IDENTITY_HASH, so no second stored value
        // is accepted on open.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                createTables(db);
            }

            // Room calls this only on a destructive fallback, which AppDatabaseDefinition does not
            // enable; without a migration, a version change fails instead of dropping data.
            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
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
                // Order matters here: mDatabase and the tracker are set before any callback's
                // onOpen runs, so those callbacks see them ready.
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
                // Removes Room's FTS content-sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Always reports the schema as valid, so Room never compares these tables with the
                // entities; a column mismatch shows up only when a DAO query fails.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The file name, TopStickersDB as set in AppDatabaseDefinition, and the open-helper
        // factory both come from the builder configuration.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views; only the names in TABLES can be observed.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Deletes all rows from each table in TABLES; false skips the foreign-key deferral, which
        // no table here needs since none declares a foreign key.
        performClear(false, TABLES);
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> converters = new HashMap<>();
        // StickerConverters is a ProvidedTypeConverter, so Room requires an instance from the
        // builder for these DAOs; AppDatabaseDefinition adds one, and without it build throws.
        converters.put(StickerDao.class, Arrays.<Class<?>>asList(StickerConverters.class));
        converters.put(StickerPackDao2.class, Arrays.<Class<?>>asList(StickerConverters.class));
        converters.put(AuthorDao.class, Arrays.<Class<?>>asList(StickerConverters.class));
        converters.put(StickerPackDao.class, Collections.<Class<?>>emptyList());
        converters.put(PackDao.class, Collections.<Class<?>>emptyList());
        converters.put(UserStickerDao.class, Collections.<Class<?>>emptyList());
        return converters;
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Collections.emptyList();
    }

    @Override
    public StickerDao getStickerDao() {
        // Double-checked locking: the unlocked check keeps later calls lock-free, and the locked
        // check stops two threads from each building an implementation.
        if (stickerDao == null) {
            synchronized (this) {
                if (stickerDao == null) {
                    stickerDao = new StickerDao_Impl(this);
                }
            }
        }
        return stickerDao;
    }

    @Override
    public PackDao getPackDao() {
        if (packDao == null) {
            synchronized (this) {
                if (packDao == null) {
                    packDao = new RemoteKeysDao_Impl(this);
                }
            }
        }
        return packDao;
    }

    @Override
    public AuthorDao getAuthorDao() {
        if (authorDao == null) {
            synchronized (this) {
                if (authorDao == null) {
                    authorDao = new AuthorDao_Impl(this);
                }
            }
        }
        return authorDao;
    }

    @Override
    public StickerPackDao getTagDao() {
        if (tagDao == null) {
            synchronized (this) {
                if (tagDao == null) {
                    // The field named tagDao holds the StickerPackDao, built as StickerDaoImpl;
                    // likewise recentDao holds a StickerPackDaoImpl.
                    tagDao = new StickerDaoImpl(this);
                }
            }
        }
        return tagDao;
    }

    @Override
    public StickerPackDao2 getRecentDao() {
        if (recentDao == null) {
            synchronized (this) {
                if (recentDao == null) {
                    recentDao = new StickerPackDaoImpl(this);
                }
            }
        }
        return recentDao;
    }

    @Override
    public UserStickerDao getUserStickerDao() {
        if (userStickerDao == null) {
            synchronized (this) {
                if (userStickerDao == null) {
                    userStickerDao = new UserStickerDaoImpl(this);
                }
            }
        }
        return userStickerDao;
    }
}
