/*
 * Writes sticker packs to the `sticker_pack` table and reads them back joined with their stickers
 * from the `sticker` table through Room. Writes go through an INSERT OR REPLACE adapter whose
 * binder turns the tags and stickerSamples lists into text with a lazily fetched
 * StickerConverters. Deletes use shared compiled statements in blocking transactions. Reads run a
 * join, separate the column names both tables share, and fold the rows into an insertion-ordered
 * map from each PackDto to its list of StickerDto. observeAll wraps that read in a Flow that
 * re-runs when either table changes, while getByHash runs it once in a blocking transaction.
 */
package app.database;

import android.database.Cursor;

import androidx.room.AmbiguousColumnResolver;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.StickerConverters;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.model.PackDto;
import app.model.StickerDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class StickerPackDaoImpl implements StickerPackDao2 {
   /**
    * Cached converter instance, null until getConverters first runs; read it only through
    * getConverters or requireConverters.
    */
   private StickerConverters converters;
   private final RoomDatabase database;
   /**
    * Shared by insert and insertAll; its REPLACE conflict policy overwrites a conflicting row
    * instead of failing the statement.
    */
   private final EntityInsertionAdapter insertAdapter;
   private final EntityDeletionOrUpdateAdapter deleteAdapter;
   private final EntityDeletionOrUpdateAdapter updateAdapter;
   /**
    * Compiled once and borrowed per call, so repeated bulk deletes reuse one prepared statement.
    */
   private final SharedSQLiteStatement deleteAllStatement;
   /**
    * Matches on id alone, so rows with that id are removed whatever their categoryId.
    */
   private final SharedSQLiteStatement deleteByIdStatement;
   private final SharedSQLiteStatement deleteByAuthorHashStatement;

   public StickerPackDaoImpl(RoomDatabase __db) {
      this.database = __db;
      this.insertAdapter = new EntityInsertionAdapter(__db) {
         @Override
         protected String createQuery() {
            return "INSERT OR REPLACE INTO `sticker_pack` (`id`,`categoryId`,`name`,`category`,`tags`,`authorId`,`author`,`authorHash`,`hash`,`count`,`coverUrl`,`isPremium`,`stickerSamples`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindStickerPack(statement, (PackDto)entity);
         }

         // Binds the 14 placeholders in column order. Nullable strings become NULL, isPremium is
         // stored as 1 or 0, and createdAt is bound as a full long. The two list fields are first
         // turned into text by the converters, and a null converter result is also stored as NULL.
         protected void bindStickerPack(SupportSQLiteStatement statement, PackDto entity) {
            statement.bindLong(1, (long)entity.getId());
            String categoryId = entity.getCategoryId();
            if (categoryId == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, categoryId);
            }

            String value = entity.getName();
            if (value == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, value);
            }

            value = entity.getCategory();
            if (value == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, value);
            }

            // Lists cannot be bound directly, so tags are stored as the converter's string form;
            // the converter is fetched from the database the first time any binder or reader needs
            // it.
            value = StickerPackDaoImpl.requireConverters(StickerPackDaoImpl.this).tagsToString(entity.getTags());
            if (value == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, value);
            }

            statement.bindLong(6, (long)entity.getAuthorId());
            value = entity.getAuthor();
            if (value == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, value);
            }

            value = entity.getAuthorHash();
            if (value == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value);
            }

            value = entity.getHash();
            if (value == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value);
            }

            statement.bindLong(10, (long)entity.getCount());
            value = entity.getCoverUrl();
            if (value == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value);
            }

            statement.bindLong(12, (long)(entity.isPremium() ? 1 : 0));
            value = StickerPackDaoImpl.requireConverters(StickerPackDaoImpl.this).stickerSamplesToString(entity.getStickerSamples());
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            statement.bindLong(14, entity.getCreatedAt());
         }
      };
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter(__db) {
         @Override
         protected String createQuery() {
            return "DELETE FROM `sticker_pack` WHERE `id` = ? AND `categoryId` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindKey(statement, (PackDto)entity);
         }

         protected void bindKey(SupportSQLiteStatement statement, PackDto entity) {
            statement.bindLong(1, (long)entity.getId());
            String categoryId = entity.getCategoryId();
            if (categoryId == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, categoryId);
            }

         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter(__db) {
         @Override
         protected String createQuery() {
            return "UPDATE OR ABORT `sticker_pack` SET `id` = ?,`categoryId` = ?,`name` = ?,`category` = ?,`tags` = ?,`authorId` = ?,`author` = ?,`authorHash` = ?,`hash` = ?,`count` = ?,`coverUrl` = ?,`isPremium` = ?,`stickerSamples` = ?,`createdAt` = ? WHERE `id` = ? AND `categoryId` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindUpdate(statement, (PackDto)entity);
         }

         protected void bindUpdate(SupportSQLiteStatement statement, PackDto entity) {
            statement.bindLong(1, (long)entity.getId());
            String categoryId = entity.getCategoryId();
            if (categoryId == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, categoryId);
            }

            String value = entity.getName();
            if (value == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, value);
            }

            value = entity.getCategory();
            if (value == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, value);
            }

            value = StickerPackDaoImpl.requireConverters(StickerPackDaoImpl.this).tagsToString(entity.getTags());
            if (value == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, value);
            }

            statement.bindLong(6, (long)entity.getAuthorId());
            value = entity.getAuthor();
            if (value == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, value);
            }

            value = entity.getAuthorHash();
            if (value == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value);
            }

            value = entity.getHash();
            if (value == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, value);
            }

            statement.bindLong(10, (long)entity.getCount());
            value = entity.getCoverUrl();
            if (value == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, value);
            }

            statement.bindLong(12, (long)(entity.isPremium() ? 1 : 0));
            value = StickerPackDaoImpl.requireConverters(StickerPackDaoImpl.this).stickerSamplesToString(entity.getStickerSamples());
            if (value == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, value);
            }

            statement.bindLong(14, entity.getCreatedAt());
            statement.bindLong(15, (long)entity.getId());
            value = entity.getCategoryId();
            if (value == null) {
               statement.bindNull(16);
            } else {
               statement.bindString(16, value);
            }

         }
      };
      this.deleteAllStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM sticker_pack";
         }
      };
      this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM sticker_pack WHERE id = ?";
         }
      };
      this.deleteByAuthorHashStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM sticker_pack WHERE authorHash = ?";
         }
      };
   }

   /**
    * Accessors that let the anonymous Callables reach this instance's private fields.
    */
   static RoomDatabase getDatabase(StickerPackDaoImpl dao) {
      return dao.database;
   }

   static EntityInsertionAdapter getInsertAdapter(StickerPackDaoImpl dao) {
      return dao.insertAdapter;
   }

   /**
    * Route by which the inner adapter and Callable classes obtain the converters, so they share
    * the one cached instance.
    */
   static StickerConverters requireConverters(StickerPackDaoImpl dao) {
      return dao.getConverters();
   }

   // Lazily fetches the type converter instance registered with the database
   private synchronized StickerConverters getConverters() {
      // Because the method is synchronized, the null check and fetch happen as one step, so
      // concurrent first callers, such as a Flow query and a write, see a single fetch.
      if (this.converters == null) {
         this.converters = (StickerConverters)this.database.getTypeConverter(StickerConverters.class);
      }

      return this.converters;
   }

   /**
    * Declares StickerConverters as the one converter class this DAO depends on.
    */
   public static List getRequiredConverters() {
      return Arrays.asList(StickerConverters.class);
   }

   /**
    * Blocking delete of every pack row. The assertion rejects calls made from inside a suspending
    * transaction's coroutine context, because this method opens its own blocking transaction.
    */
   @Override
   public void deleteAll() {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();

      try {
         // The nested finally blocks fix the cleanup order: the transaction ends first, rolling
         // back unless it was marked successful, and only then is the statement released for
         // reuse.
         this.database.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
         } finally {
            this.database.endTransaction();
         }
      } finally {
         this.deleteAllStatement.release(_stmt);
      }

   }

   /**
    * Blocking delete that binds the id before the transaction starts and follows the same begin,
    * mark-successful, end and release sequence as deleteAll.
    */
   @Override
   public void deleteById(int id) {
      this.database.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
      _stmt.bindLong(1, (long)id);

      try {
         this.database.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
         } finally {
            this.database.endTransaction();
         }
      } finally {
         this.deleteByIdStatement.release(_stmt);
      }

   }

   /**
    * Returns a Flow of pack-to-stickers maps that emits a fresh map each time the join is re-run.
    */
   @Override
   public Flow observeAll() {
      // Matches a sticker to a pack when its id appears as a whole number inside the
      // stickerSamples text. || binds tighter than GLOB, so the pattern is '*[^0-9]' || id ||
      // '[^0-9]*'. Padding the text with spaces gives an id at the very start or end a non-digit
      // on both sides. For text '12,345', id 12 matches through ' 12,', while id 34 fails because
      // '5' follows it. As an inner join, a pack with no matching sticker yields no rows.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sticker_pack JOIN sticker ON ' ' || sticker_pack.stickerSamples || ' ' GLOB '*[^0-9]' || sticker.id || '[^0-9]*'", 0);
      // The flow re-runs the Callable whenever sticker_pack or sticker is invalidated; the false
      // flag means the query is not wrapped in a transaction.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"sticker_pack", "sticker"}, new Callable() {
         @Override
         public Map call() {
            Cursor cursor = DBUtil.query(StickerPackDaoImpl.getDatabase(StickerPackDaoImpl.this), _statement, false, null);

            Map _result;
            try {
               // SELECT * returns both tables' id columns under the same name, so a name alone
               // cannot pick a column. The resolver maps each requested name list to cursor
               // indices: row 0 holds the 14 pack columns and row 1 the 4 sticker columns, in the
               // order listed.
               int[][] _columnIndicesArray = AmbiguousColumnResolver.resolve(cursor.getColumnNames(), (String[][])(new String[][]{new String[]{"id", "categoryId", "name", "category", "tags", "authorId", "author", "authorHash", "hash", "count", "coverUrl", "isPremium", "stickerSamples", "createdAt"}, new String[]{"id", "packHash", "position", "url"}}));
               // LinkedHashMap keeps packs in the order their first row appears. Rows whose
               // PackDto keys are equal under PackDto's equals and hashCode share one sticker
               // list.
               LinkedHashMap _collectionStickerPack = new LinkedHashMap();

               while(cursor.moveToNext()) {
                  // _tmpValue is scratch space reused for each nullable string column and copied
                  // into a named local before the next read overwrites it.
                  int _tmpId = cursor.getInt(_columnIndicesArray[0][0]);
                  String _tmpValue;
                  if (cursor.isNull(_columnIndicesArray[0][1])) {
                     _tmpValue = null;
                  } else {
                     _tmpValue = cursor.getString(_columnIndicesArray[0][1]);
                  }

                  String _tmpCategoryId = _tmpValue;
                  if (cursor.isNull(_columnIndicesArray[0][2])) {
                     _tmpValue = null;
                  } else {
                     _tmpValue = cursor.getString(_columnIndicesArray[0][2]);
                  }

                  String _tmpName = _tmpValue;
                  if (cursor.isNull(_columnIndicesArray[0][3])) {
                     _tmpValue = null;
                  } else {
                     _tmpValue = cursor.getString(_columnIndicesArray[0][3]);
                  }

                  String _tmpCategory = _tmpValue;
                  if (cursor.isNull(_columnIndicesArray[0][4])) {
                     _tmpValue = null;
                  } else {
                     _tmpValue = cursor.getString(_columnIndicesArray[0][4]);
                  }

                  // The converter receives null when the tags column is NULL, so its handling of
                  // null decides the resulting list.
                  List _tmpTags = StickerPackDaoImpl.requireConverters(StickerPackDaoImpl.this).tagsFromString(_tmpValue);
                  final int _tmpAuthorId = cursor.getInt(_columnIndicesArray[0][5]);
                  if (cursor.isNull(_columnIndicesArray[0][6])) {
                     _tmpValue = null;
                  } else {
                     _tmpValue = cursor.getString(_columnIndicesArray[0][6]);
                  }

                  String _tmpAuthor = _tmpValue;
                  if (cursor.isNull(_columnIndicesArray[0][7])) {
                     _tmpValue = null;
                  } else {
                     _tmpValue = cursor.getString(_columnIndicesArray[0][7]);
                  }

                  String _tmpAuthorHash = _tmpValue;
                  if (cursor.isNull(_columnIndicesArray[0][8])) {
                     _tmpValue = null;
                  } else {
                     _tmpValue = cursor.getString(_columnIndicesArray[0][8]);
                  }

                  String _tmpHash = _tmpValue;
                  final int _tmpCount = cursor.getInt(_columnIndicesArray[0][9]);
                  if (cursor.isNull(_columnIndicesArray[0][10])) {
                     _tmpValue = null;
                  } else {
                     _tmpValue = cursor.getString(_columnIndicesArray[0][10]);
                  }

                  String _tmpCoverUrl = _tmpValue;
                  // isPremium is stored as an integer, and any nonzero value reads as true.
                  final boolean _tmpIsPremium = cursor.getInt(_columnIndicesArray[0][11]) != 0;
                  if (cursor.isNull(_columnIndicesArray[0][12])) {
                     _tmpValue = null;
                  } else {
                     _tmpValue = cursor.getString(_columnIndicesArray[0][12]);
                  }

                  List _tmpStickerSamples = StickerPackDaoImpl.requireConverters(StickerPackDaoImpl.this).stickerSamplesFromString(_tmpValue);
                  final long _tmpCreatedAt = cursor.getLong(_columnIndicesArray[0][13]);
                  // A PackDto is built for every row, so a pack joined to three stickers is
                  // constructed three times and looked up in the map to find its shared list.
                  PackDto _key = new PackDto(_tmpId, _tmpCategoryId, _tmpName, _tmpCategory, _tmpTags, _tmpAuthorId, _tmpAuthor, _tmpAuthorHash, _tmpHash, _tmpCount, _tmpCoverUrl, _tmpIsPremium, _tmpStickerSamples, _tmpCreatedAt);
                  List _tmpStickersList;
                  if (_collectionStickerPack.containsKey(_key)) {
                     _tmpStickersList = (List)_collectionStickerPack.get(_key);
                  } else {
                     _tmpStickersList = new ArrayList();
                     _collectionStickerPack.put(_key, _tmpStickersList);
                  }

                  // A sticker is only added when at least one of its joined columns is set
                  if (!cursor.isNull(_columnIndicesArray[1][0]) || !cursor.isNull(_columnIndicesArray[1][1]) || !cursor.isNull(_columnIndicesArray[1][2]) || !cursor.isNull(_columnIndicesArray[1][3])) {
                     int _tmpStickerId = cursor.getInt(_columnIndicesArray[1][0]);
                     if (cursor.isNull(_columnIndicesArray[1][1])) {
                        _tmpValue = null;
                     } else {
                        _tmpValue = cursor.getString(_columnIndicesArray[1][1]);
                     }

                     String _tmpPackHash = _tmpValue;
                     int _tmpPosition = cursor.getInt(_columnIndicesArray[1][2]);
                     if (cursor.isNull(_columnIndicesArray[1][3])) {
                        _tmpValue = null;
                     } else {
                        _tmpValue = cursor.getString(_columnIndicesArray[1][3]);
                     }

                     String _tmpUrl = _tmpValue;
                     // Stickers are appended in cursor order; the query has no ORDER BY, so each
                     // StickerDto carries its own position rather than the list order reflecting
                     // it.
                     _tmpStickersList.add(new StickerDto(_tmpStickerId, _tmpPackHash, _tmpPosition, _tmpUrl));
                  }
               }

               _result = _collectionStickerPack;
            } finally {
               cursor.close();
            }

            return _result;
         }

         // The pooled query is released only when this Callable is garbage-collected, because the
         // flow may execute it again after any later table change.
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Blocking read of one pack and its stickers, joined on sticker.packHash = sticker_pack.hash.
    * Under the inner join, a pack without stickers yields an empty map. A null hash binds NULL,
    * which equals nothing in SQL, so the map is also empty.
    */
   @Override
   public Map getByHash(String hash) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sticker_pack JOIN sticker on sticker.packHash = sticker_pack.hash WHERE sticker_pack.hash = ?", 1);
      if (hash == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, hash);
      }

      this.database.assertNotSuspendingTransaction();
      // A transaction surrounds both the query and the mapping. setTransactionSuccessful runs only
      // after every row is mapped, and endTransaction in the outer finally runs either way.
      this.database.beginTransaction();

      Map _result;
      try {
         Cursor cursor = DBUtil.query(this.database, _statement, false, null);

         try {
            // Same column resolution as observeAll: row 0 of the result indexes pack columns and
            // row 1 indexes sticker columns.
            int[][] _columnIndicesArray = AmbiguousColumnResolver.resolve(cursor.getColumnNames(), (String[][])(new String[][]{new String[]{"id", "categoryId", "name", "category", "tags", "authorId", "author", "authorHash", "hash", "count", "coverUrl", "isPremium", "stickerSamples", "createdAt"}, new String[]{"id", "packHash", "position", "url"}}));
            LinkedHashMap _collectionStickerPack = new LinkedHashMap();

            while(cursor.moveToNext()) {
               int _tmpId = cursor.getInt(_columnIndicesArray[0][0]);
               String _tmpValue;
               if (cursor.isNull(_columnIndicesArray[0][1])) {
                  _tmpValue = null;
               } else {
                  _tmpValue = cursor.getString(_columnIndicesArray[0][1]);
               }

               String _tmpCategoryId = _tmpValue;
               if (cursor.isNull(_columnIndicesArray[0][2])) {
                  _tmpValue = null;
               } else {
                  _tmpValue = cursor.getString(_columnIndicesArray[0][2]);
               }

               String _tmpName = _tmpValue;
               if (cursor.isNull(_columnIndicesArray[0][3])) {
                  _tmpValue = null;
               } else {
                  _tmpValue = cursor.getString(_columnIndicesArray[0][3]);
               }

               String _tmpCategory = _tmpValue;
               if (cursor.isNull(_columnIndicesArray[0][4])) {
                  _tmpValue = null;
               } else {
                  _tmpValue = cursor.getString(_columnIndicesArray[0][4]);
               }

               // Called directly on this instance since the code is not inside an inner class; it
               // returns the same cached converter that requireConverters does.
               List _tmpTags = this.getConverters().tagsFromString(_tmpValue);
               final int _tmpAuthorId = cursor.getInt(_columnIndicesArray[0][5]);
               if (cursor.isNull(_columnIndicesArray[0][6])) {
                  _tmpValue = null;
               } else {
                  _tmpValue = cursor.getString(_columnIndicesArray[0][6]);
               }

               String _tmpAuthor = _tmpValue;
               if (cursor.isNull(_columnIndicesArray[0][7])) {
                  _tmpValue = null;
               } else {
                  _tmpValue = cursor.getString(_columnIndicesArray[0][7]);
               }

               String _tmpAuthorHash = _tmpValue;
               if (cursor.isNull(_columnIndicesArray[0][8])) {
                  _tmpValue = null;
               } else {
                  _tmpValue = cursor.getString(_columnIndicesArray[0][8]);
               }

               String _tmpHash = _tmpValue;
               final int _tmpCount = cursor.getInt(_columnIndicesArray[0][9]);
               if (cursor.isNull(_columnIndicesArray[0][10])) {
                  _tmpValue = null;
               } else {
                  _tmpValue = cursor.getString(_columnIndicesArray[0][10]);
               }

               String _tmpCoverUrl = _tmpValue;
               final boolean _tmpIsPremium = cursor.getInt(_columnIndicesArray[0][11]) != 0;
               if (cursor.isNull(_columnIndicesArray[0][12])) {
                  _tmpValue = null;
               } else {
                  _tmpValue = cursor.getString(_columnIndicesArray[0][12]);
               }

               List _tmpStickerSamples = this.getConverters().stickerSamplesFromString(_tmpValue);
               final long _tmpCreatedAt = cursor.getLong(_columnIndicesArray[0][13]);
               PackDto _key = new PackDto(_tmpId, _tmpCategoryId, _tmpName, _tmpCategory, _tmpTags, _tmpAuthorId, _tmpAuthor, _tmpAuthorHash, _tmpHash, _tmpCount, _tmpCoverUrl, _tmpIsPremium, _tmpStickerSamples, _tmpCreatedAt);
               List _tmpStickersList;
               // Rows for the same pack fold into one list, so one pack with five stickers yields
               // a single entry holding five StickerDto.
               if (_collectionStickerPack.containsKey(_key)) {
                  _tmpStickersList = (List)_collectionStickerPack.get(_key);
               } else {
                  _tmpStickersList = new ArrayList();
                  _collectionStickerPack.put(_key, _tmpStickersList);
               }

               // A sticker is only added when at least one of its joined columns is set
               if (!cursor.isNull(_columnIndicesArray[1][0]) || !cursor.isNull(_columnIndicesArray[1][1]) || !cursor.isNull(_columnIndicesArray[1][2]) || !cursor.isNull(_columnIndicesArray[1][3])) {
                  int _tmpStickerId = cursor.getInt(_columnIndicesArray[1][0]);
                  if (cursor.isNull(_columnIndicesArray[1][1])) {
                     _tmpValue = null;
                  } else {
                     _tmpValue = cursor.getString(_columnIndicesArray[1][1]);
                  }

                  String _tmpPackHash = _tmpValue;
                  int _tmpPosition = cursor.getInt(_columnIndicesArray[1][2]);
                  if (cursor.isNull(_columnIndicesArray[1][3])) {
                     _tmpValue = null;
                  } else {
                     _tmpValue = cursor.getString(_columnIndicesArray[1][3]);
                  }

                  String _tmpUrl = _tmpValue;
                  _tmpStickersList.add(new StickerDto(_tmpStickerId, _tmpPackHash, _tmpPosition, _tmpUrl));
               }
            }

            this.database.setTransactionSuccessful();
            _result = _collectionStickerPack;
         } finally {
            // The cursor is closed before the one-shot query goes back to the pool; unlike
            // observeAll, this query is never re-run, so it is released here.
            cursor.close();
            _statement.release();
         }
      } finally {
         this.database.endTransaction();
      }

      return _result;
   }

   /**
    * Inserts all packs in one transaction, so a failure on any pack rolls back those written
    * before it. Completes with the row ids in the input list's order.
    */
   @Override
   public Object insertAll(final List packs, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable() {
         @Override
         public List call() {
            StickerPackDaoImpl.getDatabase(StickerPackDaoImpl.this).beginTransaction();

            List _result;
            try {
               _result = StickerPackDaoImpl.getInsertAdapter(StickerPackDaoImpl.this).insertAndReturnIdsList(packs);
               StickerPackDaoImpl.getDatabase(StickerPackDaoImpl.this).setTransactionSuccessful();
            } finally {
               StickerPackDaoImpl.getDatabase(StickerPackDaoImpl.this).endTransaction();
            }

            return _result;
         }
      }, continuation);
   }

   /**
    * Inserts or replaces one pack in its own transaction and completes with the row id that
    * insertAndReturnId reports.
    */
   @Override
   public Object insert(final PackDto pack, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable() {
         @Override
         public Long call() {
            StickerPackDaoImpl.getDatabase(StickerPackDaoImpl.this).beginTransaction();

            Long _result;
            try {
               _result = StickerPackDaoImpl.getInsertAdapter(StickerPackDaoImpl.this).insertAndReturnId(pack);
               StickerPackDaoImpl.getDatabase(StickerPackDaoImpl.this).setTransactionSuccessful();
            } finally {
               StickerPackDaoImpl.getDatabase(StickerPackDaoImpl.this).endTransaction();
            }

            return _result;
         }
      }, continuation);
   }
}
