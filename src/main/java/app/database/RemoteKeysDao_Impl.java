/*
 * Room data-access code for the remote_keys table. The constructor prepares an insert-or-replace
 * adapter that binds authorHash, page and nextPage, and a reusable statement that deletes every
 * key row for one authorHash. No type converters are needed, so getRequiredConverters returns an
 * empty list.
 */
package app.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.RemoteKey;

import java.util.Collections;
import java.util.List;

public final class RemoteKeysDao_Impl implements PackDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<RemoteKey> insertionAdapter;
    private final SharedSQLiteStatement deleteAdapter;

    public RemoteKeysDao_Impl(RoomDatabase __db) {
        this.database = __db;
        insertionAdapter = new EntityInsertionAdapter<RemoteKey>(__db) {
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `remote_keys` (`authorHash`,`page`,`nextPage`) VALUES (?,?,?)";
            }

            protected void bind(SupportSQLiteStatement stmt, RemoteKey value) {
                // authorHash is bound with no null branch, unlike nextPage, so callers must pass a
                // non-null hash.
                stmt.bindString(1, value.getAuthorHash());
                stmt.bindLong(2, value.getPage());
                if (value.getNextPage() == null) {
                    // A null nextPage is stored as SQL NULL.
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getNextPage());
                }
            }
        };
        deleteAdapter = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM remote_keys WHERE authorHash = ?";
            }
        };
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }
}
