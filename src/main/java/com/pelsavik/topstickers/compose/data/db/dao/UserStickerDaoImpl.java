/*
 * Implements UserStickerDao with Room over two tables, user_sticker_pack and user_sticker. The
 * constructor builds the insert, update and delete adapters and the reusable single-statement
 * queries that the blocking methods use. Each blocking write acquires its statement, binds
 * arguments and runs it between beginTransaction and endTransaction, marking success only when
 * nothing throws. The read methods turn cursor rows into PackInfoDto and UserSticker objects, and
 * the two join reads group sticker rows under their pack in a LinkedHashMap. The suspending
 * methods pass their work to CoroutinesRoom.execute or to RoomDatabaseKt.withTransaction, which
 * runs the interface's Kotlin default methods inside one suspending transaction.
 */
package com.pelsavik.topstickers.compose.data.db.dao;

import android.database.Cursor;

import androidx.room.AmbiguousColumnResolver;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.SharedSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import entity.PackInfoDto;
import entity.UserSticker;
import kotlin.coroutines.Continuation;

public final class UserStickerDaoImpl implements UserStickerDao {
  /**
   * Every adapter and shared statement below is bound to this database, and each method takes its
   * transaction calls from it.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertUserPack to write one pack row and return its row id.
   */
  private final EntityInsertionAdapter<PackInfoDto> __insertionAdapterOfPackInfoDto;

  private final EntityInsertionAdapter<UserSticker> __insertionAdapterOfUserSticker;

  /**
   * Deletes a pack by its id alone; no other field of the passed PackInfoDto is bound.
   */
  private final EntityDeletionOrUpdateAdapter<PackInfoDto> __deletionAdapterOfPackInfoDto;

  /**
   * Rewrites all four pack columns of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<PackInfoDto> __updateAdapterOfPackInfoDto;

  /**
   * Compiled statements reused across calls: acquire hands one out and release returns it, so each
   * caller releases in a finally block even when execution throws.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteStickersByPack;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePackName;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePackCount;

  private final SharedSQLiteStatement __preparedStmtOfDeletePackById;

  /**
   * Runs a DELETE with no WHERE clause, so it removes every row of the pack table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPacks;

  public UserStickerDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPackInfoDto = new EntityInsertionAdapter<PackInfoDto>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns a bound id of 0 into NULL, so the table's key rule rather than a literal 0
        // decides the stored id; OR IGNORE skips a row that breaks a constraint instead of failing
        // the insert.
        return "INSERT OR IGNORE INTO `user_sticker_pack` (`id`,`name`,`number_of_stickers`,`is_public`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final PackInfoDto entity) {
        // An unsaved id of 0 is bound here and becomes NULL through nullif in the query.
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getStickerCount());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0, and the read methods treat
        // any non-zero value as true.
        _tmp = entity.isPublic() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    this.__insertionAdapterOfUserSticker = new EntityInsertionAdapter<UserSticker>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE deletes any row that conflicts with the new one before inserting it, so
        // re-inserting a sticker with an existing id overwrites that row.
        return "INSERT OR REPLACE INTO `user_sticker` (`id`,`packId`,`position`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final UserSticker entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getPackId());
        statement.bindLong(3, entity.getPosition());
      }
    };
    this.__deletionAdapterOfPackInfoDto = new EntityDeletionOrUpdateAdapter<PackInfoDto>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `user_sticker_pack` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final PackInfoDto entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfPackInfoDto = new EntityDeletionOrUpdateAdapter<PackInfoDto>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT stops this statement and undoes its changes if it breaks a constraint.
        return "UPDATE OR ABORT `user_sticker_pack` SET `id` = ?,`name` = ?,`number_of_stickers` = ?,`is_public` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final PackInfoDto entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getStickerCount());
        final int _tmp;
        _tmp = entity.isPublic() ? 1 : 0;
        statement.bindLong(4, _tmp);
        // The WHERE id receives the same value as the SET id, so the row keeps its key; an entity
        // whose id matches no row updates nothing.
        statement.bindLong(5, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteStickersByPack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_sticker WHERE packId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePackName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_sticker_pack SET name = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePackCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user_sticker_pack SET number_of_stickers = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePackById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_sticker_pack WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPacks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_sticker_pack";
        return _query;
      }
    };
  }

  @Override
  public Object insertUserPack(final PackInfoDto packInfoDto, final Continuation $completion) {
    // Passing true asks Room to treat the callable as a transaction, so it runs on Room's
    // transaction executor; the Long row id reaches the caller through the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() {
        // If the insert throws, endTransaction runs without setTransactionSuccessful and the
        // transaction is rolled back.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfPackInfoDto.insertAndReturnId(packInfoDto);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public long insertUserSticker(final UserSticker stickerDto) {
    // Room's check that this blocking call is not made from a suspending transaction's coroutine
    // context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id; under OR REPLACE a conflicting row has already been deleted at
      // this point.
      final long _result = __insertionAdapterOfUserSticker.insertAndReturnId(stickerDto);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every sticker whose packId equals the argument and returns the number of rows deleted,
   * 0 when the pack has none.
   */
  @Override
  public int countUserStickers(final int packId) {
    __db.assertNotSuspendingTransaction();
    // Acquired and bound before the transaction starts; the outer finally returns it to the shared
    // pool even if the delete or the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStickersByPack.acquire();
    _stmt.bindLong(1, packId);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteStickersByPack.release(_stmt);
    }
  }

  @Override
  public void setPackHash(final int packId, final String hash) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePackName.acquire();
    if (hash == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, hash);
    }
    _stmt.bindLong(2, packId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdatePackName.release(_stmt);
    }
  }

  @Override
  public void setPackSize(final int packId, final int size) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePackCount.acquire();
    _stmt.bindLong(1, size);
    _stmt.bindLong(2, packId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdatePackCount.release(_stmt);
    }
  }

  @Override
  public int countUserPacks(final int packId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePackById.acquire();
    _stmt.bindLong(1, packId);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeletePackById.release(_stmt);
    }
  }

  @Override
  public Map<PackInfoDto, List<UserSticker>> getPackStickerMap() {
    // An inner join, so a pack with no stickers yields no row and therefore no map entry; the
    // WHERE clause repeats the ON condition and filters nothing further.
    final String _sql = "SELECT * FROM user_sticker_pack JOIN user_sticker on user_sticker.packId = user_sticker_pack.id WHERE user_sticker_pack.id = user_sticker.packId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Wraps the read in a transaction so the whole join result is read as one unit.
    __db.beginTransaction();
    try {
      // false skips copying the cursor into memory and null passes no cancellation signal.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Both tables have an id column, so the resolver assigns each duplicate name to its
        // entity; if the four pack columns come first in SELECT *, the result is
        // {{0,1,2,3},{4,5,6}}, row 0 for pack fields and row 1 for sticker fields.
        final int[][] _columnIndexOfCommonInstanceUserSticker = androidx.room.AmbiguousColumnResolver.resolve(_cursor.getColumnNames(), new String[][] {{"id","name","number_of_stickers","is_public"},{"id","packId","position"}});
        final int _cursorIndexOfIdIndex1 = 0;
        final int _cursorIndexOfIdIndex2 = 1;
        // LinkedHashMap keeps packs in the order their first row appears in the cursor.
        final Map<PackInfoDto, List<UserSticker>> _collectionItem = new LinkedHashMap<PackInfoDto, List<UserSticker>>();
        while (_cursor.moveToNext()) {
          final PackInfoDto _key;
          // A new key object is built for every row, so rows join one list only when PackInfoDto's
          // equals and hashCode treat the rebuilt keys as equal.
          _key = new PackInfoDto();
          final int _tmpIdindex1;
          _tmpIdindex1 = _cursor.getInt(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex1][0]);
          _key.setId(_tmpIdindex1);
          final String _tmpNameindex1;
          if (_cursor.isNull(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex1][1])) {
            _tmpNameindex1 = null;
          } else {
            _tmpNameindex1 = _cursor.getString(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex1][1]);
          }
          _key.setName(_tmpNameindex1);
          final int _tmpStickercountindex1;
          _tmpStickercountindex1 = _cursor.getInt(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex1][2]);
          _key.setStickerCount(_tmpStickercountindex1);
          final boolean _tmpIspublicindex1;
          _tmpIspublicindex1 = _cursor.getInt(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex1][3]) != 0;
          _key.setPublic(_tmpIspublicindex1);
          final List<UserSticker> _tmpCommonInstanceindex2;
          // Example: three rows for pack 5 with equal pack fields give one entry whose list holds
          // three stickers, because the second and third rows find the list created by the first.
          if (_collectionItem.containsKey(_key)) {
            _tmpCommonInstanceindex2 = _collectionItem.get(_key);
          } else {
            _tmpCommonInstanceindex2 = new ArrayList<UserSticker>();
            _collectionItem.put(_key, _tmpCommonInstanceindex2);
          }
          // Rows whose sticker columns are all null add no sticker to the pack
          if (!(_cursor.isNull(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex2][0]) && _cursor.isNull(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex2][1]) && _cursor.isNull(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex2][2]))) {
            final int _tmpIdindex2;
            _tmpIdindex2 = _cursor.getInt(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex2][0]);
            final int _tmpPackid;
            _tmpPackid = _cursor.getInt(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex2][1]);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex2][2]);
            final UserSticker _item;
            _item = new UserSticker(_tmpIdindex2,_tmpPackid,_tmpPosition);
            _tmpCommonInstanceindex2.add(_item);
          }
        }
        // Success is marked only after every row is mapped; the inner finally then closes the
        // cursor and releases the query before the transaction ends.
        __db.setTransactionSuccessful();
        return _collectionItem;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PackInfoDto> getAllUserPacks() {
    // Packs come back with the highest id first.
    final String _sql = "SELECT * FROM user_sticker_pack ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Unlike the join reads, this single-table query runs without an explicit transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the cursor lacks the named column, so a schema mismatch
      // fails here rather than while reading a value.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStickerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_stickers");
      final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_public");
      // Sized from the cursor's row count, so the list never grows while rows are added.
      final List<PackInfoDto> _result = new ArrayList<PackInfoDto>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PackInfoDto _item;
        _item = new PackInfoDto();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final int _tmpStickerCount;
        _tmpStickerCount = _cursor.getInt(_cursorIndexOfStickerCount);
        _item.setStickerCount(_tmpStickerCount);
        final boolean _tmpIsPublic;
        _tmpIsPublic = _cursor.getInt(_cursorIndexOfIsPublic) != 0;
        _item.setPublic(_tmpIsPublic);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object getUserPackById(final int packId, final Continuation $completion) {
    // Runs the interface's default verifyUserPack inside a suspending transaction, so every
    // database call it makes commits or rolls back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> UserStickerDao.DefaultImpls.verifyUserPack(UserStickerDaoImpl.this, packId, __cont), $completion);
  }

  @Override
  public Map<PackInfoDto, List<UserSticker>> getStickersByPack(final int packId) {
    // Binds packId as the only argument; an unknown id, or a pack with no sticker rows, returns an
    // empty map.
    final String _sql = "SELECT * FROM user_sticker_pack JOIN user_sticker on user_sticker.packId = user_sticker_pack.id WHERE user_sticker_pack.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, packId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same column resolution and grouping as getPackStickerMap, so the map holds at
      // most one key when the rebuilt pack keys compare equal.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int[][] _columnIndexOfCommonInstanceUserSticker = AmbiguousColumnResolver.resolve(_cursor.getColumnNames(), new String[][] {{"id","name","number_of_stickers","is_public"},{"id","packId","position"}});
        final int _cursorIndexOfIdIndex1 = 0;
        final int _cursorIndexOfIdIndex2 = 1;
        final Map<PackInfoDto, List<UserSticker>> _collectionItem = new LinkedHashMap<PackInfoDto, List<UserSticker>>();
        while (_cursor.moveToNext()) {
          final PackInfoDto _key;
          _key = new PackInfoDto();
          final int _tmpIdindex1;
          _tmpIdindex1 = _cursor.getInt(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex1][0]);
          _key.setId(_tmpIdindex1);
          final String _tmpNameindex1;
          if (_cursor.isNull(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex1][1])) {
            _tmpNameindex1 = null;
          } else {
            _tmpNameindex1 = _cursor.getString(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex1][1]);
          }
          _key.setName(_tmpNameindex1);
          final int _tmpStickercountindex1;
          _tmpStickercountindex1 = _cursor.getInt(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex1][2]);
          _key.setStickerCount(_tmpStickercountindex1);
          final boolean _tmpIspublicindex1;
          _tmpIspublicindex1 = _cursor.getInt(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex1][3]) != 0;
          _key.setPublic(_tmpIspublicindex1);
          final List<UserSticker> _tmpCommonInstanceindex2;
          if (_collectionItem.containsKey(_key)) {
            _tmpCommonInstanceindex2 = _collectionItem.get(_key);
          } else {
            _tmpCommonInstanceindex2 = new ArrayList<UserSticker>();
            _collectionItem.put(_key, _tmpCommonInstanceindex2);
          }
          // Rows whose sticker columns are all null add no sticker to the pack
          if (!(_cursor.isNull(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex2][0]) && _cursor.isNull(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex2][1]) && _cursor.isNull(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex2][2]))) {
            final int _tmpIdindex2;
            _tmpIdindex2 = _cursor.getInt(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex2][0]);
            final int _tmpPackid;
            _tmpPackid = _cursor.getInt(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex2][1]);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_columnIndexOfCommonInstanceUserSticker[_cursorIndexOfIdIndex2][2]);
            final UserSticker _item;
            _item = new UserSticker(_tmpIdindex2,_tmpPackid,_tmpPosition);
            _tmpCommonInstanceindex2.add(_item);
          }
        }
        __db.setTransactionSuccessful();
        return _collectionItem;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertUserStickers(final List packs,
      final Continuation $completion) {
    // Delegates the raw List to the default insertUserPacksWithStickers inside one suspending
    // transaction, so a failure part way rolls back every insert made by that call.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> UserStickerDao.DefaultImpls.insertUserPacksWithStickers(UserStickerDaoImpl.this, packs, __cont), $completion);
  }

  @Override
  public Object insertUserPackStickers(final PackInfoDto pack, final List stickers,
      final Continuation $completion) {
    // Runs the default insertUserPackStickers for one pack and its stickers as a single suspending
    // transaction.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> UserStickerDao.DefaultImpls.insertUserPackStickers(UserStickerDaoImpl.this, pack, stickers, __cont), $completion);
  }

  @Override
  public Object insertPackWithStickers(final int packId, final String hash,
      final List stickers, final int size,
      final Continuation $completion) {
    // Passes packId, hash, stickers and size to the default insertPackWithStickersChecked, all
    // under one suspending transaction so its writes commit or roll back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> UserStickerDao.DefaultImpls.insertPackWithStickersChecked(UserStickerDaoImpl.this, packId, hash, stickers, size, __cont), $completion);
  }

  /**
   * This DAO binds only ints, longs and strings, so it declares no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
