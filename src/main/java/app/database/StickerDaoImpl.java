/*
 * Stores StickerDto rows in the `sticker` table through Room and runs those writes as suspending
 * calls. The constructor compiles each SQL statement once against the given RoomDatabase. The two
 * suspend methods then run the insert adapter or the shared delete statement inside a write
 * transaction through CoroutinesRoom. One method inserts or replaces a single sticker and
 * completes with its row id; the other deletes every sticker with a given packHash and completes
 * with the deleted-row count. The anonymous Callables reach this instance's private fields through
 * the static accessors.
 */
package app.database;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

import app.model.StickerDto;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class StickerDaoImpl implements StickerPackDao {
   /**
    * Database every adapter and statement is compiled against; both suspend methods also begin and
    * end their transactions on it.
    */
   private final RoomDatabase database;
   /**
    * Uses INSERT OR REPLACE, so a row that conflicts on a key or unique column is overwritten
    * instead of raising a constraint error.
    */
   private final EntityInsertionAdapter insertAdapter;
   private final EntityDeletionOrUpdateAdapter deleteAdapter;
   private final EntityDeletionOrUpdateAdapter updateAdapter;
   private final SharedSQLiteStatement deleteByPackHashStatement;

   public StickerDaoImpl(RoomDatabase __db) {
      this.database = __db;
      this.insertAdapter = new EntityInsertionAdapter(__db) {
         @Override
         protected String createQuery() {
            return "INSERT OR REPLACE INTO `sticker` (`id`,`packHash`,`position`,`url`) VALUES (?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindSticker(statement, (StickerDto)entity);
         }

         // Fills the four placeholders in column order: id and position are widened to long, and a
         // null packHash or url is stored as SQL NULL.
         protected void bindSticker(SupportSQLiteStatement statement, StickerDto entity) {
            statement.bindLong(1, (long)entity.getId());
            String packHash = entity.getPackHash();
            if (packHash == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, packHash);
            }

            statement.bindLong(3, (long)entity.getPosition());
            String url = entity.getUrl();
            if (url == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, url);
            }

         }
      };
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter(__db) {
         @Override
         protected String createQuery() {
            return "DELETE FROM `sticker` WHERE `id` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindKey(statement, (StickerDto)entity);
         }

         protected void bindKey(SupportSQLiteStatement statement, StickerDto entity) {
            statement.bindLong(1, (long)entity.getId());
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter(__db) {
         @Override
         protected String createQuery() {
            return "UPDATE OR ABORT `sticker` SET `id` = ?,`packHash` = ?,`position` = ?,`url` = ? WHERE `id` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bindUpdate(statement, (StickerDto)entity);
         }

         protected void bindUpdate(SupportSQLiteStatement statement, StickerDto entity) {
            statement.bindLong(1, (long)entity.getId());
            String packHash = entity.getPackHash();
            if (packHash == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, packHash);
            }

            statement.bindLong(3, (long)entity.getPosition());
            String url = entity.getUrl();
            if (url == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, url);
            }

            statement.bindLong(5, (long)entity.getId());
         }
      };
      // Compiled once and borrowed per call through acquire and release, so repeated deletes reuse
      // one prepared statement.
      this.deleteByPackHashStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM sticker WHERE packHash = ?";
         }
      };
   }

   /**
    * Accessors that let the anonymous Callables below reach this instance's private fields.
    */
   static RoomDatabase getDatabase(StickerDaoImpl dao) {
      return dao.database;
   }

   static EntityInsertionAdapter getInsertAdapter(StickerDaoImpl dao) {
      return dao.insertAdapter;
   }

   static SharedSQLiteStatement getDeleteByPackHashStatement(StickerDaoImpl dao) {
      return dao.deleteByPackHashStatement;
   }

   /**
    * Empty because every sticker column binds directly as an int or a String, with no converter
    * involved.
    */
   public static List getRequiredConverters() {
      return Collections.emptyList();
   }

   /**
    * Deletes every sticker whose packHash equals the argument and completes with the number of
    * rows removed. A null argument binds NULL, and `packHash = NULL` is never true in SQL, so
    * nothing is deleted and the result is 0.
    */
   @Override
   public Object getPacksByCategory(final String packHash, Continuation continuation) {
      // The true flag runs the Callable as a transactional suspending call and resumes the
      // continuation with the Integer it returns.
      return CoroutinesRoom.execute(this.database, true, new Callable() {
         @Override
         public Integer call() {
            // The outer finally returns the borrowed statement even when the delete throws, so
            // later calls can reuse it.
            SupportSQLiteStatement _stmt = StickerDaoImpl.getDeleteByPackHashStatement(StickerDaoImpl.this).acquire();
            String _tmpPackHash = packHash;
            if (_tmpPackHash == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, _tmpPackHash);
            }

            Integer _result;
            try {
               StickerDaoImpl.getDatabase(StickerDaoImpl.this).beginTransaction();

               try {
                  // setTransactionSuccessful is reached only if the delete returns normally;
                  // otherwise endTransaction rolls the deletion back.
                  _result = _stmt.executeUpdateDelete();
                  StickerDaoImpl.getDatabase(StickerDaoImpl.this).setTransactionSuccessful();
               } finally {
                  StickerDaoImpl.getDatabase(StickerDaoImpl.this).endTransaction();
               }
            } finally {
               StickerDaoImpl.getDeleteByPackHashStatement(StickerDaoImpl.this).release(_stmt);
            }

            return _result;
         }
      }, continuation);
   }

   /**
    * Inserts or replaces one sticker in its own transaction and completes with the SQLite row id
    * that insertAndReturnId reports.
    */
   @Override
   public Object upsertPack(final StickerDto sticker, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable() {
         @Override
         public Long call() {
            StickerDaoImpl.getDatabase(StickerDaoImpl.this).beginTransaction();

            Long _result;
            try {
               _result = StickerDaoImpl.getInsertAdapter(StickerDaoImpl.this).insertAndReturnId(sticker);
               StickerDaoImpl.getDatabase(StickerDaoImpl.this).setTransactionSuccessful();
            } finally {
               StickerDaoImpl.getDatabase(StickerDaoImpl.this).endTransaction();
            }

            return _result;
         }
      }, continuation);
   }
}
