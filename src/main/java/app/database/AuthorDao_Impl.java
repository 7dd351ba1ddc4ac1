/*
 * Room data-access code for the author table. The constructor prepares an insert-or-replace
 * adapter and an update adapter, each binding an AuthorDto's seven fields in column order.
 * getAuthorByHash runs a one-row select and maps the columns back into an AuthorDto. Null strings
 * are bound and read as SQL NULL rather than empty text. The lookup runs synchronously on the
 * calling thread with a pooled query, and a finally block closes the cursor and releases the query
 * even when a column lookup throws.
 */
package app.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.StickerConverters;
import app.model.AuthorDto;

import java.util.Arrays;
import java.util.List;

public final class AuthorDao_Impl implements AuthorDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<AuthorDto> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<AuthorDto> updateAdapter;

    public AuthorDao_Impl(RoomDatabase __db) {
        this.database = __db;
        insertionAdapter = new EntityInsertionAdapter<AuthorDto>(__db) {
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL; if id is the table's INTEGER PRIMARY
                // KEY, SQLite then assigns a fresh rowid, so an AuthorDto with id 0 gets a
                // generated key while a nonzero id replaces the row holding it.
                return "INSERT OR REPLACE INTO `author` (`id`,`hash`,`name`,`username`,`photoUrl`,`bio`,`badgeIndex`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            protected void bind(SupportSQLiteStatement stmt, AuthorDto value) {
                // Parameter positions follow the column list in createQuery: 1 is id, 2 to 6 are
                // the nullable strings, 7 is badgeIndex.
                stmt.bindLong(1, Integer.valueOf(value.getId()));
                if (value.getHash() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getHash());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getUsername() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUsername());
                }
                if (value.getPhotoUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPhotoUrl());
                }
                if (value.getBio() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBio());
                }
                stmt.bindLong(7, value.getBadgeIndex());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<AuthorDto>(__db) {
            protected String createQuery() {
                // OR ABORT makes a constraint conflict fail this statement and undo its changes
                // instead of replacing another row.
                return "UPDATE OR ABORT `author` SET `id` = ?,`hash` = ?,`name` = ?,`username` = ?,`photoUrl` = ?,`bio` = ?,`badgeIndex` = ? WHERE `id` = ?";
            }

            protected void bind(SupportSQLiteStatement stmt, AuthorDto value) {
                stmt.bindLong(1, Integer.valueOf(value.getId()));
                if (value.getHash() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getHash());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getUsername() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUsername());
                }
                if (value.getPhotoUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPhotoUrl());
                }
                if (value.getBio() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBio());
                }
                stmt.bindLong(7, value.getBadgeIndex());
                // Parameter 8 fills the WHERE clause with the same id, so the row is found by its
                // current id and SET id = ? leaves the id unchanged.
                stmt.bindLong(8, value.getId());
            }
        };
    }

    /**
     * Lists the type-converter classes Room must provide for this DAO, here only
     * StickerConverters.
     */
    public static List getRequiredConverters() {
        return Arrays.asList(StickerConverters.class);
    }

    public AuthorDto getAuthorByHash(String authorHash) {
        AuthorDto __result = null;
        // LIMIT 1 means that if several rows share a hash, only the first one the query returns is
        // mapped.
        final RoomSQLiteQuery __statement = RoomSQLiteQuery.acquire("SELECT * FROM author WHERE hash = ? LIMIT 1", 1);
        if (authorHash == null) {
            // A null hash binds NULL, and hash = NULL is never true in SQL, so passing null always
            // yields a null result.
            __statement.bindNull(1);
        } else {
            __statement.bindString(1, authorHash);
        }
        // Blocking queries are rejected while this thread is inside a suspending Room transaction.
        database.assertNotSuspendingTransaction();
        // false means the cursor is used as returned rather than copied; no cancellation signal is
        // supplied.
        final Cursor __cursor = DBUtil.query(database, __statement, false, null);
        try {
            // Each index lookup throws IllegalArgumentException if the result lacks that column;
            // the finally block still closes the cursor.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(__cursor, "id");
            final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(__cursor, "hash");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(__cursor, "name");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(__cursor, "username");
            final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(__cursor, "photoUrl");
            final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(__cursor, "bio");
            final int _cursorIndexOfBadgeIndex = CursorUtil.getColumnIndexOrThrow(__cursor, "badgeIndex");

            // Only the first row is read; an empty result leaves __result null.
            if (__cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = __cursor.getInt(_cursorIndexOfId);
                final String _tmpHash;
                if (__cursor.isNull(_cursorIndexOfHash)) {
                    _tmpHash = null;
                } else {
                    _tmpHash = __cursor.getString(_cursorIndexOfHash);
                }
                final String _tmpName;
                if (__cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = __cursor.getString(_cursorIndexOfName);
                }
                final String _tmpUsername;
                if (__cursor.isNull(_cursorIndexOfUsername)) {
                    _tmpUsername = null;
                } else {
                    _tmpUsername = __cursor.getString(_cursorIndexOfUsername);
                }
                final String _tmpPhotoUrl;
                if (__cursor.isNull(_cursorIndexOfPhotoUrl)) {
                    _tmpPhotoUrl = null;
                } else {
                    _tmpPhotoUrl = __cursor.getString(_cursorIndexOfPhotoUrl);
                }
                final String _tmpBio;
                if (__cursor.isNull(_cursorIndexOfBio)) {
                    _tmpBio = null;
                } else {
                    _tmpBio = __cursor.getString(_cursorIndexOfBio);
                }
                final int _tmpBadgeIndex;
                _tmpBadgeIndex = __cursor.getInt(_cursorIndexOfBadgeIndex);
                // The constructor arguments follow the table's column order: id, hash, name,
                // username, photoUrl, bio, badgeIndex.
                __result = new AuthorDto(_tmpId, _tmpHash, _tmpName, _tmpUsername, _tmpPhotoUrl, _tmpBio, _tmpBadgeIndex);
            } else {
                __result = null;
            }
        } finally {
            // The cursor is closed first, then the query goes back to Room's shared pool; it must
            // not be used after release.
            __cursor.close();
            __statement.release();
        }
        return __result;
    }
}
