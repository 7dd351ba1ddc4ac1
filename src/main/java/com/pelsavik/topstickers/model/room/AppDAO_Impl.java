/*
 * Carries out AppDAO's queries over user_sticker_pack_table with Room's adapters and cursors. The
 * constructor builds the three write adapters once, and the suspend methods reuse them, each
 * running its statement in its own transaction through CoroutinesRoom. All reads share read(),
 * which maps each cursor row to a UserStickerPackEntity. The two LiveData reads run their query
 * again whenever the database's invalidation tracker reports a change to the table.
 * searchStickerPack runs its query once.
 */
package com.pelsavik.topstickers.model.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelsavik.topstickers.model.room.entities.UserStickerPackEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for user_sticker_pack_table, the user's packs of the older UI.
 */
public final class AppDAO_Impl implements AppDAO {
    /**
     * Every method uses this database for its transactions, its invalidation tracker and its
     * executors.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<UserStickerPackEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<UserStickerPackEntity> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<UserStickerPackEntity> updateAdapter;

    public AppDAO_Impl(RoomDatabase __db) {
        this.database = __db;
        // INSERT OR REPLACE removes any row with the same sticker_pack_id and stores the new one
        // in its place, so insertStickerPack also serves as an upsert.
        insertionAdapter = new EntityInsertionAdapter<UserStickerPackEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `user_sticker_pack_table` (`sticker_pack_id`,`sticker_pack_name`,`number_of_stickers`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, UserStickerPackEntity value) {
                // Placeholders are numbered from 1, in the column order of the query above.
                stmt.bindLong(1, value.getId());
                stmt.bindString(2, value.getName());
                stmt.bindLong(3, value.getNumberOfSticker());
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<UserStickerPackEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `user_sticker_pack_table` WHERE `sticker_pack_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, UserStickerPackEntity value) {
                // Only the id picks the row to delete; the name and sticker count of the passed
                // entity play no part.
                stmt.bindLong(1, value.getId());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<UserStickerPackEntity>(__db) {
            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint conflict abort the statement and throw. An id that
                // matches no row changes nothing and raises no error.
                return "UPDATE OR ABORT `user_sticker_pack_table` SET `sticker_pack_id` = ?,`sticker_pack_name` = ?,`number_of_stickers` = ? WHERE `sticker_pack_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, UserStickerPackEntity value) {
                stmt.bindLong(1, value.getId());
                stmt.bindString(2, value.getName());
                stmt.bindLong(3, value.getNumberOfSticker());
                // The fourth placeholder is the WHERE key, so the row is found by the same id it
                // is written back with. An update can therefore never move a pack to a different
                // id.
                stmt.bindLong(4, value.getId());
            }
        };
    }

    /**
     * Each column index is looked up by name once before the loop, so the column order of SELECT *
     * does not matter. A missing column throws IllegalArgumentException.
     */
    private static List<UserStickerPackEntity> read(Cursor cursor) {
        final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sticker_pack_id");
        final int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sticker_pack_name");
        final int countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "number_of_stickers");
        // The list is sized to the row count up front, so it does not grow while rows are added.
        final List<UserStickerPackEntity> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            // A NULL name is read as an empty string, so entities built here never hold a null
            // name.
            result.add(new UserStickerPackEntity(cursor.getInt(idIndex),
                    cursor.isNull(nameIndex) ? "" : cursor.getString(nameIndex), cursor.getInt(countIndex)));
        }
        return result;
    }

    @Override
    public LiveData<List<UserStickerPackEntity>> getAllStickerPacks() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM user_sticker_pack_table ORDER BY sticker_pack_id DESC", 0);
        // Passing false runs the query outside a transaction. The tracker calls call() again after
        // each change to user_sticker_pack_table while the LiveData has active observers.
        return database.getInvalidationTracker().createLiveData(new String[]{"user_sticker_pack_table"}, false, new Callable<List<UserStickerPackEntity>>() {
            @Override
            public List<UserStickerPackEntity> call() {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    return read(cursor);
                } finally {
                    cursor.close();
                }
            }

            // The same statement serves every re-run of call(), so it is released only when this
            // callable is garbage-collected, not after each query.
            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public LiveData<UserStickerPackEntity> getStickerPackById(int packId) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM user_sticker_pack_table WHERE sticker_pack_id = ?", 1);
        statement.bindLong(1, packId);
        return database.getInvalidationTracker().createLiveData(new String[]{"user_sticker_pack_table"}, false, new Callable<UserStickerPackEntity>() {
            @Override
            public UserStickerPackEntity call() {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    final List<UserStickerPackEntity> result = read(cursor);
                    // An empty result emits null. For example, asking for packId 5 when no row has
                    // that id gives an observer null, not an entity.
                    return result.isEmpty() ? null : result.get(0);
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Object insertStickerPack(final UserStickerPackEntity stickerPack, Continuation<? super Long> $completion) {
        // Passing true runs the callable on Room's transaction executor rather than the plain
        // query executor.
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() {
                database.beginTransaction();
                try {
                    // Returns the rowid of the stored row; when a row was replaced, it is the
                    // rowid of the new row.
                    final Long result = insertionAdapter.insertAndReturnId(stickerPack);
                    // Without this mark, endTransaction rolls the insert back, which is what
                    // happens when the adapter throws first.
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object updateStickerPack(final UserStickerPackEntity stickerPack, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // handle returns the number of changed rows, and that count is dropped here.
                    // Updating a pack that is not stored finishes without error.
                    updateAdapter.handle(stickerPack);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteStickerPack(final UserStickerPackEntity stickerPack, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // Deleting a pack that is not stored likewise changes no row and completes
                    // normally.
                    deletionAdapter.handle(stickerPack);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object searchStickerPack(String searchQuery, Continuation<? super List<UserStickerPackEntity>> $completion) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM user_sticker_pack_table WHERE sticker_pack_name LIKE ?", 1);
        statement.bindString(1, searchQuery);
        // Passing false makes this a plain read on the query executor, outside a transaction.
        return CoroutinesRoom.execute(database, false, new Callable<List<UserStickerPackEntity>>() {
            @Override
            public List<UserStickerPackEntity> call() {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    return read(cursor);
                } finally {
                    cursor.close();
                    // Unlike the LiveData reads, this statement serves a single run, so it is
                    // released together with the cursor.
                    statement.release();
                }
            }
        }, $completion);
    }
}
