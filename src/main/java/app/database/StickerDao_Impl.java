/*
 * Room data-access code for sticker lists and sticker categories, each row of which is paired with
 * the sticker packs that name it as their categoryId. Writes go through insert-or-replace adapters
 * inside a transaction run by a coroutine call, and the two delete-all methods run a reusable
 * statement synchronously. The two observe methods return Flows that re-run when sticker_pack or
 * their own table changes. Each run reads the parent rows twice in one transaction: first to
 * gather ids, then, after loadStickerPacks fetches matching packs, to pair each parent with its
 * pack list. The packs and tags columns pass through a lazily fetched StickerConverters.
 */
package app.database;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.StickerConverters;
import app.model.CategoryDto;
import app.model.CategoryEntity;
import app.model.PackDto;
import app.model.PackEntry;
import app.model.PackResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class StickerDao_Impl implements StickerDao {
    private final RoomDatabase database;
    /**
     * Inserts CategoryEntity rows into sticker_list, replacing any row that conflicts on a unique
     * constraint.
     */
    private final EntityInsertionAdapter<CategoryEntity> stickerListInsertionAdapter;
    /**
     * Does the same for CategoryDto rows in sticker_category, whose id is bound as a number rather
     * than text.
     */
    private final EntityInsertionAdapter<CategoryDto> stickerCategoryInsertionAdapter;
    /**
     * The delete and update adapters find rows by id alone.
     */
    private final EntityDeletionOrUpdateAdapter<CategoryEntity> stickerListDeleteAdapter;
    private final EntityDeletionOrUpdateAdapter<CategoryDto> stickerCategoryDeleteAdapter;
    private final EntityDeletionOrUpdateAdapter<CategoryEntity> stickerListUpdateAdapter;
    private final EntityDeletionOrUpdateAdapter<CategoryDto> stickerCategoryUpdateAdapter;
    /**
     * Reusable statements that empty the whole sticker_category and sticker_list tables
     * respectively.
     */
    private final SharedSQLiteStatement deleteAllCategoriesStatement;
    private final SharedSQLiteStatement deleteAllListsStatement;
    /**
     * Null until getConverters first runs, then holds the cached instance.
     */
    private StickerConverters __stickerConverters;

    public StickerDao_Impl(RoomDatabase __db) {
        this.database = __db;
        stickerListInsertionAdapter = new EntityInsertionAdapter<CategoryEntity>(__db) {
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `sticker_list` (`id`,`name`,`packs`) VALUES (?,?,?)";
            }

            // Binding follows the column list: id and name as text or NULL, then packs serialized
            // to a string.
            protected void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                // The packs list is serialized by StickerConverters.listToString; a null result is
                // stored as SQL NULL.
                final String _tmp = getConverters().listToString(value.getPacks());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
            }
        };
        stickerCategoryInsertionAdapter = new EntityInsertionAdapter<CategoryDto>(__db) {
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `sticker_category` (`id`,`name`,`packs`) VALUES (?,?,?)";
            }

            protected void bind(SupportSQLiteStatement stmt, CategoryDto value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                final String _tmp = getConverters().listToString(value.getPacks());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
            }
        };
        stickerListDeleteAdapter = new EntityDeletionOrUpdateAdapter<CategoryEntity>(__db) {
            protected String createQuery() {
                return "DELETE FROM `sticker_list` WHERE `id` = ?";
            }

            // Only the id is bound, so deletion matches on id and ignores name and packs.
            protected void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        stickerCategoryDeleteAdapter = new EntityDeletionOrUpdateAdapter<CategoryDto>(__db) {
            protected String createQuery() {
                return "DELETE FROM `sticker_category` WHERE `id` = ?";
            }

            protected void bind(SupportSQLiteStatement stmt, CategoryDto value) {
                stmt.bindLong(1, value.getId());
            }
        };
        stickerListUpdateAdapter = new EntityDeletionOrUpdateAdapter<CategoryEntity>(__db) {
            protected String createQuery() {
                // OR ABORT fails the statement on a constraint conflict; parameter 4 repeats the
                // id for the WHERE clause, so the row is located by its own id.
                return "UPDATE OR ABORT `sticker_list` SET `id` = ?,`name` = ?,`packs` = ? WHERE `id` = ?";
            }

            protected void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                final String _tmp = getConverters().listToString(value.getPacks());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                if (value.getId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getId());
                }
            }
        };
        stickerCategoryUpdateAdapter = new EntityDeletionOrUpdateAdapter<CategoryDto>(__db) {
            protected String createQuery() {
                return "UPDATE OR ABORT `sticker_category` SET `id` = ?,`name` = ?,`packs` = ? WHERE `id` = ?";
            }

            protected void bind(SupportSQLiteStatement stmt, CategoryDto value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                final String _tmp = getConverters().listToString(value.getPacks());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                // Parameter 4 repeats the id to select the row being updated.
                stmt.bindLong(4, value.getId());
            }
        };
        // Shared statements are compiled once and reused across calls when not already in use.
        deleteAllCategoriesStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM sticker_category";
            }
        };
        deleteAllListsStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM sticker_list";
            }
        };
    }

    /**
     * On the first call, fetches the StickerConverters instance registered with the database and
     * caches it. The method is synchronized, so adapters binding on different threads share one
     * instance and the lookup runs once.
     */
    private synchronized StickerConverters getConverters() {
        if (__stickerConverters == null) {
            __stickerConverters = database.getTypeConverter(StickerConverters.class);
        }
        return __stickerConverters;
    }

    /**
     * Fills each list in _map with the sticker_pack rows whose categoryId equals that list's key;
     * keys with no matching rows keep their empty list. For example, keys "a" and "b" produce
     * WHERE categoryId IN (?,?) with "a" bound at 1 and "b" at 2, and a pack with categoryId "b"
     * is appended to the list under "b".
     */
    private void loadStickerPacks(final ArrayMap<String, ArrayList<PackDto>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        // No keys means nothing to look up, so no query is run.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // More than 999 keys would exceed SQLite's default limit on bound parameters, so Room
        // splits the map into batches of at most 999 and calls back here for each batch.
        if (_map.size() > 999) {
            RelationUtil.recursiveFetchArrayMap(_map, true, _p0 -> loadStickerPacksUnit(_p0));
        } else {
            // Builds the SELECT with one ? placeholder per key.
            final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            _stringBuilder.append("SELECT `id`,`categoryId`,`name`,`category`,`tags`,`authorId`,`author`,`authorHash`,`hash`,`count`,`coverUrl`,`isPremium`,`stickerSamples`,`createdAt` FROM `sticker_pack` WHERE `categoryId` IN (");
            final int _inputSize = __mapKeySet.size();
            StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            final String _sql = _stringBuilder.toString();
            // There is one parameter per key and none besides; for 3 keys _argCount is 3.
            final int _argCount = 0 + _inputSize;
            final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
            int _argIndex = 1;
            for (String _item : __mapKeySet) {
                if (_item == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _item);
                }
                _argIndex++;
            }
            final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
            try {
                // getColumnIndex returns -1 instead of throwing when the column is absent; no pack
                // can then be matched, so the method returns and the finally block closes the
                // cursor.
                final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "categoryId");
                if (_itemKeyIndex == -1) {
                    return;
                }
                while (true) {
                    final String _tmpKey;
                    // The loop ends by returning once the cursor has no more rows.
                    if (_cursor.moveToNext()) {
                        if (_cursor.isNull(_itemKeyIndex)) {
                            _tmpKey = null;
                        } else {
                            _tmpKey = _cursor.getString(_itemKeyIndex);
                        }
                        // Rows with a null categoryId cannot match any key and are skipped.
                        if (_tmpKey != null) {
                            final ArrayList<PackDto> _tmpRelation = _map.get(_tmpKey);
                            if (_tmpRelation == null) {
                                // A categoryId that is not among the requested keys is skipped;
                                // continue goes back to moveToNext.
                                continue;
                            } else {
                                // These indices are fixed positions in the explicit SELECT list
                                // above, so any change to that list must change these constants
                                // too.
                                final int _cursorIndexOfId = 0;
                                final int _tmpId;
                                _tmpId = _cursor.getInt(_cursorIndexOfId);
                                final int _cursorIndexOfCategoryId = 1;
                                final String _tmpCategoryId;
                                if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                                    _tmpCategoryId = null;
                                } else {
                                    _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                                }
                                final int _cursorIndexOfName = 2;
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                final int _cursorIndexOfCategory = 3;
                                final String _tmpCategory;
                                if (_cursor.isNull(_cursorIndexOfCategory)) {
                                    _tmpCategory = null;
                                } else {
                                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                                }
                                final int _cursorIndexOfTags = 4;
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfTags)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfTags);
                                }
                                // The tags text is converted back into a list by
                                // StickerConverters.stringToTags.
                                final List<String> _tmpTags = getConverters().stringToTags(_tmp);
                                final int _cursorIndexOfAuthorId = 5;
                                final int _tmpAuthorId;
                                _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
                                final int _cursorIndexOfAuthor = 6;
                                final String _tmpAuthor;
                                if (_cursor.isNull(_cursorIndexOfAuthor)) {
                                    _tmpAuthor = null;
                                } else {
                                    _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                                }
                                final int _cursorIndexOfAuthorHash = 7;
                                final String _tmpAuthorHash;
                                if (_cursor.isNull(_cursorIndexOfAuthorHash)) {
                                    _tmpAuthorHash = null;
                                } else {
                                    _tmpAuthorHash = _cursor.getString(_cursorIndexOfAuthorHash);
                                }
                                final int _cursorIndexOfHash = 8;
                                final String _tmpHash;
                                if (_cursor.isNull(_cursorIndexOfHash)) {
                                    _tmpHash = null;
                                } else {
                                    _tmpHash = _cursor.getString(_cursorIndexOfHash);
                                }
                                final int _cursorIndexOfCount = 9;
                                final int _tmpCount;
                                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                                final int _cursorIndexOfCoverUrl = 10;
                                final String _tmpCoverUrl;
                                if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                                    _tmpCoverUrl = null;
                                } else {
                                    _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                                }
                                final int _cursorIndexOfIsPremium = 11;
                                final boolean _tmpIsPremium;
                                final int _tmp_1;
                                _tmp_1 = _cursor.getInt(_cursorIndexOfIsPremium);
                                // isPremium is stored as an integer; any nonzero value reads as
                                // true and 0 as false.
                                _tmpIsPremium = _tmp_1 != 0;
                                final int _cursorIndexOfStickerSamples = 12;
                                final String _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfStickerSamples)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getString(_cursorIndexOfStickerSamples);
                                }
                                // stickerSamples uses stringToList, a different converter method
                                // from the one used for tags.
                                final List<String> _tmpStickerSamples = getConverters().stringToList(_tmp_2);
                                final int _cursorIndexOfCreatedAt = 13;
                                final long _tmpCreatedAt;
                                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                                // The arguments follow the SELECT column order, from id through
                                // createdAt.
                                final PackDto _item_1 = new PackDto(_tmpId, _tmpCategoryId, _tmpName, _tmpCategory, _tmpTags, _tmpAuthorId, _tmpAuthor, _tmpAuthorHash, _tmpHash, _tmpCount, _tmpCoverUrl, _tmpIsPremium, _tmpStickerSamples, _tmpCreatedAt);
                                // Results reach the caller only through these lists in _map; the
                                // method itself returns nothing.
                                _tmpRelation.add(_item_1);
                            }
                        }
                    } else {
                        return;
                    }
                }
            } finally {
                _cursor.close();
            }
        }
    }

    /**
     * Names the type-converter class Room must register for this DAO to work.
     */
    public static List getRequiredConverters() {
        return Arrays.asList(StickerConverters.class);
    }

    /**
     * Adapts loadStickerPacks to the Unit-returning Kotlin function that recursiveFetchArrayMap
     * calls for each batch.
     */
    private Unit loadStickerPacksUnit(ArrayMap<String, ArrayList<PackDto>> arrayMap) {
        loadStickerPacks(arrayMap);
        return Unit.INSTANCE;
    }

    /**
     * Returns Object because this is the Java form of a suspend function: either the inserted row
     * id or a marker that the call has suspended. With true, CoroutinesRoom.execute runs the
     * callable on Room's transaction dispatcher.
     */
    public Object insertStickerList(final CategoryEntity entity, Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            public Long call() {
                database.beginTransaction();
                try {
                    // insertAndReturnId yields the rowid of the inserted row; under INSERT OR
                    // REPLACE a conflicting row is deleted first and the new row still gets a
                    // rowid.
                    Long _result = stickerListInsertionAdapter.insertAndReturnId(entity);
                    // Marking success before endTransaction is what commits; an exception skips
                    // this line, and endTransaction then rolls back.
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Each emission is the full list ordered by id descending, with each list row paired with its
     * packs.
     */
    public Flow<List<PackEntry>> observeStickerLists() {
        // The query is acquired once here and reused by every re-run of the Flow; finalize
        // releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sticker_list ORDER BY id DESC", 0);
        // Listing sticker_pack as well as sticker_list makes the Flow re-query when packs change,
        // since pack data is read through loadStickerPacks and not through this query.
        return CoroutinesRoom.createFlow(database, true, (String[]) new String[]{"sticker_pack", "sticker_list"}, new Callable<List<PackEntry>>() {
            public List<PackEntry> call() {
                // One transaction covers the parent query and the pack query, so both see the same
                // database state.
                database.beginTransaction();
                try {
                    // true lets Room copy the rows into memory when they do not fit in one cursor
                    // window, since the cursor is walked twice.
                    final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfPacks = CursorUtil.getColumnIndexOrThrow(_cursor, "packs");
                        final ArrayMap<String, ArrayList<PackDto>> _collectionPacks = new ArrayMap<>();
                        // First pass: each distinct non-null id becomes a key with an empty pack
                        // list.
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            _tmpKey = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                            if (_tmpKey != null && !_collectionPacks.containsKey(_tmpKey)) {
                                _collectionPacks.put(_tmpKey, new ArrayList<>());
                            }
                        }
                        // Rewinds to before the first row so the second pass starts at row 0.
                        _cursor.moveToPosition(-1);
                        // Fills the empty lists in place with packs whose categoryId equals the
                        // key.
                        loadStickerPacks(_collectionPacks);
                        final List<PackEntry> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final CategoryEntity _item;
                            final String _tmpId;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpId = null;
                            } else {
                                _tmpId = _cursor.getString(_cursorIndexOfId);
                            }
                            final String _tmpName;
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                            }
                            final String _tmpPacks;
                            if (_cursor.isNull(_cursorIndexOfPacks)) {
                                _tmpPacks = null;
                            } else {
                                _tmpPacks = _cursor.getString(_cursorIndexOfPacks);
                            }
                            // The packs text is turned back into a list of strings by the
                            // converter.
                            final List<String> _tmpPacks_1 = getConverters().stringToList(_tmpPacks);
                            _item = new CategoryEntity(_tmpId, _tmpName, _tmpPacks_1);
                            final ArrayList<PackDto> _tmpPacksCollection;
                            final String _tmpKey_1;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpKey_1 = null;
                            } else {
                                _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                            }
                            // A null id has no map entry, so that row gets a new empty pack list
                            // instead.
                            if (_tmpKey_1 != null) {
                                _tmpPacksCollection = _collectionPacks.get(_tmpKey_1);
                            } else {
                                _tmpPacksCollection = new ArrayList<>();
                            }
                            final PackEntry _item_1 = new PackEntry(_item, _tmpPacksCollection);
                            _result.add(_item_1);
                        }
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            // Releases the pooled query when the callable is garbage-collected, because the Flow
            // may re-run it at any time until then.
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Runs on the calling thread and removes every sticker_list row; sticker_pack rows are not
     * touched here.
     */
    public void deleteAllStickerLists() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = deleteAllListsStatement.acquire();
        try {
            database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            // The release sits in the outer finally, so the shared statement is returned even if
            // the transaction throws.
            deleteAllListsStatement.release(_stmt);
        }
    }

    /**
     * Uses the same two-pass scheme as observeStickerLists, for sticker_category rows paired into
     * PackResponse objects.
     */
    public Flow<List<PackResponse>> observeStickerCategories() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sticker_category ORDER BY id DESC", 0);
        return CoroutinesRoom.createFlow(database, true, (String[]) new String[]{"sticker_pack", "sticker_category"}, new Callable<List<PackResponse>>() {
            public List<PackResponse> call() {
                database.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfPacks = CursorUtil.getColumnIndexOrThrow(_cursor, "packs");
                        final ArrayMap<String, ArrayList<PackDto>> _collectionPacks = new ArrayMap<>();
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            // The numeric id is read as a string key, so id 7 becomes "7" and
                            // matches packs whose categoryId is "7".
                            _tmpKey = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                            if (_tmpKey != null && !_collectionPacks.containsKey(_tmpKey)) {
                                _collectionPacks.put(_tmpKey, new ArrayList<>());
                            }
                        }
                        _cursor.moveToPosition(-1);
                        loadStickerPacks(_collectionPacks);
                        final List<PackResponse> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final CategoryDto _item;
                            final int _tmpId;
                            // The id is read as an int for the CategoryDto, while the same column
                            // is read as text for the map key below.
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                            final String _tmpName;
                            if (_cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = _cursor.getString(_cursorIndexOfName);
                            }
                            final String _tmpPacks;
                            if (_cursor.isNull(_cursorIndexOfPacks)) {
                                _tmpPacks = null;
                            } else {
                                _tmpPacks = _cursor.getString(_cursorIndexOfPacks);
                            }
                            final List<String> _tmpPacks_1 = getConverters().stringToList(_tmpPacks);
                            _item = new CategoryDto(_tmpId, _tmpName, _tmpPacks_1);
                            final ArrayList<PackDto> _tmpPacksCollection;
                            final String _tmpKey_1;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpKey_1 = null;
                            } else {
                                _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                            }
                            if (_tmpKey_1 != null) {
                                _tmpPacksCollection = _collectionPacks.get(_tmpKey_1);
                            } else {
                                _tmpPacksCollection = new ArrayList<>();
                            }
                            final PackResponse _item_1 = new PackResponse(_item, _tmpPacksCollection);
                            _result.add(_item_1);
                        }
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            // Releases the pooled query once the callable is collected.
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Suspend-style insert into sticker_category inside a transaction; it resolves to the row id
     * from insertAndReturnId.
     */
    public Object insertStickerCategory(final CategoryDto category, Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            public Long call() {
                database.beginTransaction();
                try {
                    Long _result = stickerCategoryInsertionAdapter.insertAndReturnId(category);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Blocking delete of every sticker_category row, using the same acquire, transaction and
     * release order as deleteAllStickerLists.
     */
    public void deleteAllStickerCategories() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = deleteAllCategoriesStatement.acquire();
        try {
            database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteAllCategoriesStatement.release(_stmt);
        }
    }
}
