/*
 * Implements RecommendBookDao on a Room database for table_recommend_book, which holds recommended
 * books with an id, book id, title, image URL and shown value. The constructor prepares one
 * insertion adapter and two reusable statements. The write methods acquire them, bind values, run
 * them inside a transaction and release them. Reads map every row of the table into
 * RecommendBookItem objects. The list-based methods wrap the parent class's logic in a single
 * transaction, so its several statements commit or roll back together.
 */
package app.recommend;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbedor.valrovel.book.store.impl.database.RecommendBookItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings(value = {"unchecked", "deprecation"})
public final class RecommendBookDao2 extends RecommendBookDao {
   // Shared by every statement below; each write method starts and ends its own transaction on it.
   private final RoomDatabase __db;

   private final EntityInsertionAdapter<RecommendBookItem> __insertionAdapterOfRecommendBookItem;

   private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   private final SharedSQLiteStatement __preparedStmtOfOnBookShown;

   public RecommendBookDao2(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfRecommendBookItem = new EntityInsertionAdapter<RecommendBookItem>(__db) {
         @Override
         public String createQuery() {
            // nullif turns an id of 0 into NULL, so SQLite assigns a fresh row id, while ABORT
            // makes a duplicate key fail the insert.
            return "INSERT OR ABORT INTO `table_recommend_book` (`id`,`book_id`,`title`,`image_url`,`shown`) VALUES (nullif(?, 0),?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, RecommendBookItem value) {
            // Bind positions are 1-based and follow the column order of the INSERT; nullable
            // strings are bound as NULL.
            stmt.bindLong(1, value.getId());
            if (value.getBookId() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getBookId());
            }

            if (value.getTitle() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getTitle());
            }

            if (value.getImageUrl() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getImageUrl());
            }

            stmt.bindLong(5, value.getShown());
         }
      };
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM table_recommend_book";
         }
      };
      this.__preparedStmtOfOnBookShown = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Updates every row with the given book id, so duplicate entries for one book change
            // together.
            return "UPDATE table_recommend_book SET shown = ? WHERE book_id = ?";
         }
      };
   }

   // No type converters are needed, since every column is a plain integer or string.
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public void insert(List<RecommendBookItem> books) {
      // Throws when called while a suspending transaction is active, because this blocking call
      // could not take part in it.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // The whole list goes in one transaction, so an abort on any row also rolls back the rows
         // already inserted.
         this.__insertionAdapterOfRecommendBookItem.insert(books);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public List<RecommendBookItem> getAllRecommendBook() {
      String _sql = "SELECT * FROM table_recommend_book";
      // No arguments are bound, hence zero placeholders.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List _result;
      try {
         // Indices are looked up once by name, so a renamed column throws here instead of yielding
         // wrong data.
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
         int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
         int _cursorIndexOfShown = CursorUtil.getColumnIndexOrThrow(_cursor, "shown");
         // getCount only presizes the list; the loop adds one item per row, which gives an empty
         // list for an empty table.
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            String _tmpBookId;
            if (_cursor.isNull(_cursorIndexOfBookId)) {
               _tmpBookId = null;
            } else {
               _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            }

            String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
               _tmpTitle = null;
            } else {
               _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }

            String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
               _tmpImageUrl = null;
            } else {
               _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }

            int _tmpShown;
            _tmpShown = _cursor.getInt(_cursorIndexOfShown);
            RecommendBookItem _item = new RecommendBookItem(_tmpId, _tmpBookId, _tmpTitle, _tmpImageUrl, _tmpShown);
            _result.add(_item);
         }
      } finally {
         // The cursor is closed and the pooled query released even if mapping a row throws.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public void deleteAll() {
      this.__db.assertNotSuspendingTransaction();
      // Acquired before the transaction and released in finally, so the shared statement is
      // returned for reuse in every case.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteAll.release(_stmt);
      }

   }

   @Override
   public void onBookShown(String id, int shown) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfOnBookShown.acquire();
      _stmt.bindLong(1, shown);
      // A null id binds NULL, and "book_id = NULL" is never true in SQL, so no row is updated.
      if (id == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, id);
      }

      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfOnBookShown.release(_stmt);
      }

   }

   @Override
   public void onBookShown(List<String> ids, int shown) {
      // All statements the parent runs share this transaction; if one throws,
      // setTransactionSuccessful is skipped and endTransaction rolls them all back.
      this.__db.beginTransaction();

      try {
         super.onBookShown(ids, shown);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public void updateAllRecommendBook(List<RecommendBookItem> books) {
      // Same pattern: the parent's whole update commits only if it returns normally.
      this.__db.beginTransaction();

      try {
         super.updateAllRecommendBook(books);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }
}
