/*
 * Stores and reads shelf entries in the shelf_table SQLite table through Room, implementing
 * ShelfItemDao. The constructor builds reusable statement objects once: an insert, a delete and an
 * update adapter, plus a shared statement that shifts order values. Each write method wraps one of
 * them in a transaction on the shared __db that commits only when the statement returns without
 * throwing, and rolls back otherwise. The two read methods build a one-off RoomSQLiteQuery, run it
 * through DBUtil.query and map the cursor by column name. Every data method, but not
 * getRequiredConverters, first asserts it is not called from inside a suspending transaction.
 */
package app.book.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.shelf.book.ShelfItem;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ShelfItemDaoImpl implements ShelfItemDao {
    // The single database that every adapter, shared statement and query here is bound to; all
    // transactions begin and end on it.
    private final RoomDatabase __db;

    // Reused by both insertShelfItem and insertShelfItemList, so the five-column binding below is
    // written once for single and bulk inserts.
    private final EntityInsertionAdapter<ShelfItem> __insertionAdapterOfShelfItem;

    private final EntityDeletionOrUpdateAdapter<ShelfItem> __deletionAdapterOfShelfItem;

    private final EntityDeletionOrUpdateAdapter<ShelfItem> __updateAdapterOfShelfItem;

    // A compiled UPDATE kept for reuse; incrementOrder must pair each acquire with a release so
    // the statement becomes available to the next call.
    private final SharedSQLiteStatement __preparedStmtOfIncrementOrder;

    public ShelfItemDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfShelfItem = new EntityInsertionAdapter<ShelfItem>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif(?, 0) binds SQL NULL in place of an id of 0, so an item with id 0 does
                // not store a literal 0 while an id such as 7 is inserted as 7. OR ABORT makes a
                // constraint clash, such as an existing id, fail the statement with an exception
                // instead of replacing the row.
                return "INSERT OR ABORT INTO `shelf_table` (`id`,`order`,`type`,`name`,`cover`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final ShelfItem value) {
                // Parameter positions follow the column list above: 1 id, 2 order, 3 type, 4 name,
                // 5 cover.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getOrder());
                statement.bindLong(3, value.getType());
                // name and cover are the only nullable columns, so a null getter result is bound
                // as SQL NULL and bindString only ever receives a non-null string.
                if (value.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getName());
                }
                if (value.getCover() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCover());
                }
            }
        };
        this.__deletionAdapterOfShelfItem = new EntityDeletionOrUpdateAdapter<ShelfItem>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Rows are matched on id alone, so the other fields of the passed item have no
                // effect on which row is removed.
                return "DELETE FROM `shelf_table` WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final ShelfItem value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfShelfItem = new EntityDeletionOrUpdateAdapter<ShelfItem>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Parameter 6 is the WHERE id and is bound from the same getId as parameter 1, so
                // the row is located by the item's current id and its id column is rewritten with
                // the same value; an item whose id matches no row changes nothing.
                return "UPDATE OR ABORT `shelf_table` SET `id` = ?,`order` = ?,`type` = ?,`name` = ?,`cover` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final ShelfItem value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getOrder());
                statement.bindLong(3, value.getType());
                if (value.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getName());
                }
                if (value.getCover() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCover());
                }
                statement.bindLong(6, value.getId());
            }
        };
        this.__preparedStmtOfIncrementOrder = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Every row whose order is below the argument moves up by one while rows at or
                // above it stay put; for orders 0, 1, 2 and argument 2 the result is 1, 2, 2.
                final String _query = "UPDATE shelf_table SET `order` = `order` + 1 WHERE `order` < ?";
                return _query;
            }
        };
    }

    @Override
    public void deleteShelfItems(final List<ShelfItem> shelfItems) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the DELETE once per item inside this one transaction, so if any
            // delete throws, setTransactionSuccessful is skipped and none of the deletions are
            // kept.
            __deletionAdapterOfShelfItem.handleMultiple(shelfItems);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void incrementOrder(final int order) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction begins and released in
        // finally after endTransaction, so it goes back for reuse even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementOrder.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, order);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfIncrementOrder.release(_stmt);
        }
    }

    @Override
    public long insertShelfItem(final ShelfItem shelfItem) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insertAndReturnId returns the row id SQLite reports for the new row; a clash under
            // OR ABORT throws here, so the transaction is never marked successful.
            long _result = __insertionAdapterOfShelfItem.insertAndReturnId(shelfItem);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insertShelfItemList(final List<ShelfItem> shelfItems) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Yields one id per input item in input order; an exception on any item skips
            // setTransactionSuccessful, so the whole list is rolled back rather than partly
            // inserted.
            List<Long> _result = __insertionAdapterOfShelfItem.insertAndReturnIdsList(shelfItems);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Integer queryMinShelfOrder() {
        // MIN over an empty table still yields one row holding NULL, so an empty shelf returns
        // null rather than 0, and callers must handle a null Integer before unboxing.
        final String _sql = "SELECT MIN(`order`) FROM shelf_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed first and the query released last, because the released
            // RoomSQLiteQuery goes back to Room's pool and must not be used again.
            _statement.release();
        }
    }

    @Override
    public ShelfItem queryShelfItem(final int id) {
        // Only the first matching row is read; when no row has this id the method returns null
        // rather than throwing.
        final String _sql = "SELECT * FROM shelf_table WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are resolved by name once before reading, and getColumnIndexOrThrow
            // throws if the result lacks any of the five columns, so a schema rename fails here
            // rather than reading the wrong column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final ShelfItem _result;
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                // id, order and type are read with getInt, so a NULL stored in any of them comes
                // back as the cursor's int value, while name and cover keep NULL as Java null.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpCover;
                if (_cursor.isNull(_cursorIndexOfCover)) {
                    _tmpCover = null;
                } else {
                    _tmpCover = _cursor.getString(_cursorIndexOfCover);
                }
                // Arguments follow the constructor's order of id, order, type, name, cover,
                // matching the column order used by the insert statement.
                _result = new ShelfItem(_tmpId,_tmpOrder,_tmpType,_tmpName,_tmpCover);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateShelfItem(final ShelfItem shelfItem) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the UPDATE for this one item; when no row has its id no row changes and
            // no exception is raised, so the transaction still commits.
            __updateAdapterOfShelfItem.handle(shelfItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Reports an empty list of converter classes; every column in this class is bound and read as
    // a plain long, int or String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
