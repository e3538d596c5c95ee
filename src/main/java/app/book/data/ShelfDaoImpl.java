/*
 * Reads shelves from shelf_table together with the books in book_table that carry each shelf's id,
 * either once or as LiveData that re-runs when either table changes. Every public query takes the
 * same two-pass path over a shelf cursor. It first registers one empty list per shelf id in a
 * LongSparseArray and rewinds. loadBooksByShelfIds then fills those lists in place with batched IN
 * queries, and a second pass builds each ShelfItem and pairs it with its list. Shelf and book
 * reads share one transaction, and the database handle given to the constructor is the only shared
 * state.
 */
package app.book.data;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import app.shelf.book.BookItem;
import app.shelf.book.ShelfItem;
import app.shelf.book.ShelfWithBookList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads shelves together with the books stored on them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ShelfDaoImpl implements ShelfWithBookDao {
    // Database that every query runs on; each method opens and ends transactions on it, so it must
    // be the instance that holds both shelf_table and book_table.
    private final RoomDatabase __db;

    public ShelfDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    // Returns the shelf whose id equals shelfId, paired with its books, or null when no shelf row
    // matches.
    @Override
    public ShelfWithBookList queryShelfWithBookList(int shelfId) {
        final String _sql = "SELECT * FROM shelf_table  WHERE id = ?";
        // Takes a pooled statement sized for one bind argument; it goes back to the pool in the
        // inner finally, after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // SQLite bind positions start at 1, so the single id goes to position 1.
        _statement.bindLong(_argIndex, shelfId);
        // Room check that stops this blocking, transaction-opening call from running inside a
        // suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The shelf query and the book queries in loadBooksByShelfIds run in this one transaction,
        // so a write between them cannot pair shelves with a book set read from a different state.
        __db.beginTransaction();
        try {
            // The true flag lets Room copy the result before it is read; this cursor is walked
            // twice, once to collect ids and once to build results. The null argument means no
            // cancellation signal.
            final Cursor cursor = DBUtil.query(__db, _statement, true, null);
            try {
                // Shelf columns are looked up by name and throw when absent, so a missing column
                // fails here instead of reading the wrong data; the book query instead relies on
                // fixed positions.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
                // Maps each shelf id to the list that ends up inside its ShelfWithBookList.
                // loadBooksByShelfIds adds to these same list objects, so there is no copy step
                // afterwards.
                final LongSparseArray<ArrayList<BookItem>> _collectionBooks = new LongSparseArray<ArrayList<BookItem>>();
                // First pass collects the shelf ids. The null check keeps one list per id even if
                // an id appeared twice, so all rows with that id would share one list.
                while (cursor.moveToNext()) {
                    final long _tmpKey;
                    _tmpKey = cursor.getLong(_cursorIndexOfId);
                    if (_collectionBooks.get(_tmpKey) == null) {
                        _collectionBooks.put(_tmpKey, new ArrayList<BookItem>());
                    }
                }
                // Rewinds to before the first row so the second read starts at the beginning;
                // without it the cursor would already be past its last row.
                cursor.moveToPosition(-1);
                // Fills every registered list with its books before any result is built.
                loadBooksByShelfIds(_collectionBooks);
                final ShelfWithBookList _result;
                // Only the first matching row becomes the result; an empty cursor gives null
                // instead of an exception.
                if (cursor.moveToFirst()) {
                    final String _tmpName;
                    final String _tmpCover;
                    final ShelfItem _tmpShelf;
                    final int _tmpId;
                    // The id is read as an int for ShelfItem here and read again as a long further
                    // down, because the map is keyed by long.
                    _tmpId = cursor.getInt(_cursorIndexOfId);
                    final int _tmpOrder;
                    _tmpOrder = cursor.getInt(_cursorIndexOfOrder);
                    final int _tmpType;
                    _tmpType = cursor.getInt(_cursorIndexOfType);
                    // name and cover may be SQL NULL; the isNull check passes that on as a Java
                    // null instead of reading it as text.
                    if (cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = cursor.getString(_cursorIndexOfName);
                    }
                    if (cursor.isNull(_cursorIndexOfCover)) {
                        _tmpCover = null;
                    } else {
                        _tmpCover = cursor.getString(_cursorIndexOfCover);
                    }
                    _tmpShelf = new ShelfItem(_tmpId, _tmpOrder, _tmpType, _tmpName, _tmpCover);
                    final ArrayList<BookItem> _tmpBooksCollection;
                    final long _tmpKey_1;
                    _tmpKey_1 = cursor.getLong(_cursorIndexOfId);
                    // Looks up the list filled by loadBooksByShelfIds. For example, shelf 7 with
                    // two stored books finds a two-element list under key 7.
                    _tmpBooksCollection = _collectionBooks.get(_tmpKey_1);
                    // Ensures the books list handed to ShelfWithBookList is never null.
                    ArrayList<BookItem> finalBooks = (_tmpBooksCollection != null) ? _tmpBooksCollection : new ArrayList<BookItem>();
                    _result = new ShelfWithBookList(_tmpShelf, finalBooks);
                } else {
                    _result = null;
                }
                // Marks the transaction successful before returning; endTransaction in the outer
                // finally then commits. If anything throws before this point, the transaction ends
                // without being marked.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // Cursor and statement are released before endTransaction runs, because the inner
                // finally completes before the outer one.
                cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // Returns every shelf with its books, highest order value first; an empty shelf table gives an
    // empty list.
    @Override
    public List<ShelfWithBookList> queryShelfWithBookLists() {
        // order is a SQL keyword, so the column name must stay in backticks.
        final String _sql = "SELECT * FROM shelf_table ORDER BY `order` DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Same guard and transaction as the single-shelf query, for the same consistency reason.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
                // One list per shelf id, shared between the book loader and the results, as in the
                // single-shelf query.
                final LongSparseArray<ArrayList<BookItem>> _collectionBooks = new LongSparseArray<ArrayList<BookItem>>();
                while (cursor.moveToNext()) {
                    final long _tmpKey;
                    _tmpKey = cursor.getLong(_cursorIndexOfId);
                    if (_collectionBooks.get(_tmpKey) == null) {
                        _collectionBooks.put(_tmpKey, new ArrayList<BookItem>());
                    }
                }
                // Rewind so the second loop sees every shelf row again, in the same descending
                // order.
                cursor.moveToPosition(-1);
                loadBooksByShelfIds(_collectionBooks);
                // Sized from the row count, since each shelf row yields exactly one result
                // element.
                final List<ShelfWithBookList> _result = new ArrayList<ShelfWithBookList>(cursor.getCount());
                while (cursor.moveToNext()) {
                    final ShelfWithBookList _item;
                    final String _tmpName;
                    final String _tmpCover;
                    final ShelfItem _tmpShelf;
                    final int _tmpId;
                    _tmpId = cursor.getInt(_cursorIndexOfId);
                    final int _tmpOrder;
                    _tmpOrder = cursor.getInt(_cursorIndexOfOrder);
                    final int _tmpType;
                    _tmpType = cursor.getInt(_cursorIndexOfType);
                    if (cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = cursor.getString(_cursorIndexOfName);
                    }
                    if (cursor.isNull(_cursorIndexOfCover)) {
                        _tmpCover = null;
                    } else {
                        _tmpCover = cursor.getString(_cursorIndexOfCover);
                    }
                    _tmpShelf = new ShelfItem(_tmpId, _tmpOrder, _tmpType, _tmpName, _tmpCover);
                    final ArrayList<BookItem> _tmpBooksCollection;
                    final long _tmpKey_1;
                    _tmpKey_1 = cursor.getLong(_cursorIndexOfId);
                    _tmpBooksCollection = _collectionBooks.get(_tmpKey_1);
                    // Keeps each shelf's books list non-null, even for a shelf with no books.
                    ArrayList<BookItem> finalBooks = (_tmpBooksCollection != null) ? _tmpBooksCollection : new ArrayList<BookItem>();
                    _item = new ShelfWithBookList(_tmpShelf, finalBooks);
                    _result.add(_item);
                }
                // Commit the read transaction; results are returned only after it is marked
                // successful.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // LiveData form of queryShelfWithBookLists. The callable re-runs the whole two-pass load
    // whenever book_table or shelf_table is invalidated, so a change to either kind of row
    // refreshes the list.
    @Override
    public LiveData<List<ShelfWithBookList>> queryShelfWithBookListsLiveData() {
        final String _sql = "SELECT * FROM shelf_table ORDER BY `order` DESC";
        // Acquired once and reused by every re-run of the callable; it is released only in
        // finalize, not after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table names decide which writes trigger a reload, and true asks Room to run the
        // callable in a transaction. Dropping book_table would leave book changes unseen until a
        // shelf changed.
        return __db.getInvalidationTracker().createLiveData(new String[]{"book_table", "shelf_table"}, true, new Callable<List<ShelfWithBookList>>() {
            @Override
            public List<ShelfWithBookList> call() throws Exception {
                // Each re-run opens its own transaction so shelves and books are read from one
                // state, as in the blocking queries.
                __db.beginTransaction();
                try {
                    // Reuses the statement from the enclosing method on every invalidation; its
                    // bound arguments never change because the query takes none.
                    final Cursor cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
                        final LongSparseArray<ArrayList<BookItem>> _collectionBooks = new LongSparseArray<ArrayList<BookItem>>();
                        // First pass registers an empty book list per shelf id before the books
                        // are loaded.
                        while (cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = cursor.getLong(_cursorIndexOfId);
                            if (_collectionBooks.get(_tmpKey) == null) {
                                _collectionBooks.put(_tmpKey, new ArrayList<BookItem>());
                            }
                        }
                        // Rewind so the build loop reads every shelf again after the book queries
                        // have run.
                        cursor.moveToPosition(-1);
                        loadBooksByShelfIds(_collectionBooks);
                        final List<ShelfWithBookList> _result = new ArrayList<ShelfWithBookList>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final ShelfWithBookList _item;
                            final String _tmpName;
                            final String _tmpCover;
                            final ShelfItem _tmpShelf;
                            final int _tmpId;
                            _tmpId = cursor.getInt(_cursorIndexOfId);
                            final int _tmpOrder;
                            _tmpOrder = cursor.getInt(_cursorIndexOfOrder);
                            final int _tmpType;
                            _tmpType = cursor.getInt(_cursorIndexOfType);
                            if (cursor.isNull(_cursorIndexOfName)) {
                                _tmpName = null;
                            } else {
                                _tmpName = cursor.getString(_cursorIndexOfName);
                            }
                            if (cursor.isNull(_cursorIndexOfCover)) {
                                _tmpCover = null;
                            } else {
                                _tmpCover = cursor.getString(_cursorIndexOfCover);
                            }
                            _tmpShelf = new ShelfItem(_tmpId, _tmpOrder, _tmpType, _tmpName, _tmpCover);
                            final ArrayList<BookItem> _tmpBooksCollection;
                            final long _tmpKey_1;
                            _tmpKey_1 = cursor.getLong(_cursorIndexOfId);
                            _tmpBooksCollection = _collectionBooks.get(_tmpKey_1);
                            // Never hands a null books list to the observers.
                            ArrayList<BookItem> finalBooks = (_tmpBooksCollection != null) ? _tmpBooksCollection : new ArrayList<BookItem>();
                            _item = new ShelfWithBookList(_tmpShelf, finalBooks);
                            _result.add(_item);
                        }
                        // Marks the read successful so endTransaction commits rather than rolls
                        // back.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Only the cursor is closed here; the statement stays usable for the next
                        // invalidation.
                        cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }
        );
    }

    // Fills each shelf's list with its books, querying at most MAX_BIND_PARAMETER_CNT shelf ids at a time.
    private void loadBooksByShelfIds(final LongSparseArray<ArrayList<BookItem>> _collectionBooks) {
        // With no shelf ids there is nothing to query, so an empty shelf cursor costs no book
        // query.
        if (_collectionBooks.isEmpty()) {
            return;
        }
        // Splits large id sets so no query binds more parameters than Room's limit. With limit N
        // and 2N+5 ids, the loop makes three recursive calls with N, N and 5 ids. Each sub-map
        // holds the caller's own list objects as values, so books land in the original lists.
        if (_collectionBooks.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            LongSparseArray<ArrayList<BookItem>> _tmpInnerMap = new LongSparseArray<ArrayList<BookItem>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _collectionBooks.size();
            // Walks the keys by index, which a LongSparseArray keeps in ascending key order, so
            // each batch covers a contiguous run of ids.
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_collectionBooks.keyAt(_mapIndex), _collectionBooks.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // A full batch has exactly the limit, so the recursive call skips this branch and
                // queries directly; a new map is then started for the next batch.
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    loadBooksByShelfIds(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<BookItem>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Sends the last partial batch. When the count is an exact multiple of the limit,
            // _tmpIndex is 0 here and no empty query is made.
            if (_tmpIndex > 0) {
                loadBooksByShelfIds(_tmpInnerMap);
            }
            return;
        }
        // Builds a SELECT with an explicit column list followed by one placeholder per shelf id;
        // three ids give "IN (?,?,?)".
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `shelfId`,`foldOrder`,`rowId`,`id`,`name`,`filePath`,`author`,`coverFilePath`,`isbn`,`publisher`,`drm`,`hasRead`,`readPosition`,`readPercent`,`readChapId`,`readChapName`,`lastPageTitle`,`charset`,`pinYin`,`pinYinAll`,`readSummary`,`tags`,`downUrl`,`lastReadTime`,`type`,`readDurationTotal`,`chapCount`,`updateChapCount`,`autoOrder`,`isComplete`,`language`,`from`,`addShelfTime`,`coverUrl`,`hasConsumptionRecords`,`hasViewed`,`isBraneTo`,`ext`,`ext2`,`ext3`,`ext4`,`ext5`,`ext6`,`ext7`,`ext8`,`ext9`,`ext10` FROM `book_table` WHERE `shelfId` IN (");
        final int _inputSize = _collectionBooks.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One bind argument per shelf id, with no other parameters in the query.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds the ids in index order to positions 1 through n, matching the placeholders just
        // appended.
        for (int i = 0; i < _collectionBooks.size(); i++) {
            final long _item = _collectionBooks.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // This query is not wrapped in its own transaction; it relies on the caller's. The false
        // flag means the cursor is not copied, since it is read in a single forward pass.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // Looked up by name because rows are matched to lists by shelfId; if the column were
            // missing, the method returns and every list stays empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "shelfId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Fixed positions follow the order of the explicit SELECT column list above. Adding,
            // removing or reordering a column there requires shifting every index below it.
            final int _cursorIndexOfShelfId = 0;
            final int _cursorIndexOfFoldOrder = 1;
            final int _cursorIndexOfRowId = 2;
            final int _cursorIndexOfId = 3;
            final int _cursorIndexOfName = 4;
            final int _cursorIndexOfFilePath = 5;
            final int _cursorIndexOfAuthor = 6;
            final int _cursorIndexOfCoverFilePath = 7;
            final int _cursorIndexOfIsbn = 8;
            final int _cursorIndexOfPublisher = 9;
            final int _cursorIndexOfDrm = 10;
            final int _cursorIndexOfHasRead = 11;
            final int _cursorIndexOfReadPosition = 12;
            final int _cursorIndexOfReadPercent = 13;
            final int _cursorIndexOfReadChapId = 14;
            final int _cursorIndexOfReadChapName = 15;
            final int _cursorIndexOfLastPageTitle = 16;
            final int _cursorIndexOfCharset = 17;
            final int _cursorIndexOfPinYin = 18;
            final int _cursorIndexOfPinYinAll = 19;
            final int _cursorIndexOfReadSummary = 20;
            final int _cursorIndexOfTags = 21;
            final int _cursorIndexOfDownUrl = 22;
            final int _cursorIndexOfLastReadTime = 23;
            final int _cursorIndexOfType = 24;
            final int _cursorIndexOfReadDurationTotal = 25;
            final int _cursorIndexOfChapCount = 26;
            final int _cursorIndexOfUpdateChapCount = 27;
            final int _cursorIndexOfAutoOrder = 28;
            final int _cursorIndexOfIsComplete = 29;
            final int _cursorIndexOfLanguage = 30;
            final int _cursorIndexOfFrom = 31;
            final int _cursorIndexOfAddShelfTime = 32;
            final int _cursorIndexOfCoverUrl = 33;
            final int _cursorIndexOfHasConsumptionRecords = 34;
            final int _cursorIndexOfHasViewed = 35;
            final int _cursorIndexOfIsBraneTo = 36;
            final int _cursorIndexOfExt = 37;
            final int _cursorIndexOfExt2 = 38;
            final int _cursorIndexOfExt3 = 39;
            final int _cursorIndexOfExt4 = 40;
            final int _cursorIndexOfExt5 = 41;
            final int _cursorIndexOfExt6 = 42;
            final int _cursorIndexOfExt7 = 43;
            final int _cursorIndexOfExt8 = 44;
            final int _cursorIndexOfExt9 = 45;
            final int _cursorIndexOfExt10 = 46;
            // Single pass over the book rows; each row is added to the list of the shelf it names.
            while (_cursor.moveToNext()) {
                // Finds the list for the row's shelf id. A row whose shelfId has no list in this
                // batch is skipped rather than given a new list.
                final ArrayList<BookItem> _tmpRelation = _collectionBooks.get(_cursor.getLong(_itemKeyIndex));
                if (_tmpRelation != null) {
                    final BookItem _item_1;
                    final int _tmpShelfId;
                    // The same shelfId column is read again as an int for BookItem; the lookup
                    // above read it as a long to match the map key.
                    _tmpShelfId = _cursor.getInt(_cursorIndexOfShelfId);
                    final int _tmpFoldOrder;
                    _tmpFoldOrder = _cursor.getInt(_cursorIndexOfFoldOrder);
                    final long _tmpRowId;
                    _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final String _tmpFilePath;
                    if (_cursor.isNull(_cursorIndexOfFilePath)) {
                        _tmpFilePath = null;
                    } else {
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                    }
                    final String _tmpAuthor;
                    if (_cursor.isNull(_cursorIndexOfAuthor)) {
                        _tmpAuthor = null;
                    } else {
                        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                    }
                    final String _tmpCoverFilePath;
                    if (_cursor.isNull(_cursorIndexOfCoverFilePath)) {
                        _tmpCoverFilePath = null;
                    } else {
                        _tmpCoverFilePath = _cursor.getString(_cursorIndexOfCoverFilePath);
                    }
                    final String _tmpIsbn;
                    if (_cursor.isNull(_cursorIndexOfIsbn)) {
                        _tmpIsbn = null;
                    } else {
                        _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
                    }
                    final String _tmpPublisher;
                    if (_cursor.isNull(_cursorIndexOfPublisher)) {
                        _tmpPublisher = null;
                    } else {
                        _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
                    }
                    final String _tmpDrm;
                    if (_cursor.isNull(_cursorIndexOfDrm)) {
                        _tmpDrm = null;
                    } else {
                        _tmpDrm = _cursor.getString(_cursorIndexOfDrm);
                    }
                    final boolean _tmpHasRead;
                    final int _tmp;
                    // Boolean columns are stored as integers; any non-zero value reads as true, so
                    // 1 and 2 both give true and only 0 gives false.
                    _tmp = _cursor.getInt(_cursorIndexOfHasRead);
                    _tmpHasRead = _tmp != 0;
                    final String _tmpReadPosition;
                    if (_cursor.isNull(_cursorIndexOfReadPosition)) {
                        _tmpReadPosition = null;
                    } else {
                        _tmpReadPosition = _cursor.getString(_cursorIndexOfReadPosition);
                    }
                    final float _tmpReadPercent;
                    // Read percentage comes back as a float and is passed through unchanged.
                    _tmpReadPercent = _cursor.getFloat(_cursorIndexOfReadPercent);
                    final int _tmpReadChapId;
                    _tmpReadChapId = _cursor.getInt(_cursorIndexOfReadChapId);
                    final String _tmpReadChapName;
                    if (_cursor.isNull(_cursorIndexOfReadChapName)) {
                        _tmpReadChapName = null;
                    } else {
                        _tmpReadChapName = _cursor.getString(_cursorIndexOfReadChapName);
                    }
                    final String _tmpLastPageTitle;
                    if (_cursor.isNull(_cursorIndexOfLastPageTitle)) {
                        _tmpLastPageTitle = null;
                    } else {
                        _tmpLastPageTitle = _cursor.getString(_cursorIndexOfLastPageTitle);
                    }
                    final String _tmpCharset;
                    if (_cursor.isNull(_cursorIndexOfCharset)) {
                        _tmpCharset = null;
                    } else {
                        _tmpCharset = _cursor.getString(_cursorIndexOfCharset);
                    }
                    final String _tmpPinYin;
                    if (_cursor.isNull(_cursorIndexOfPinYin)) {
                        _tmpPinYin = null;
                    } else {
                        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                    }
                    final String _tmpPinYinAll;
                    if (_cursor.isNull(_cursorIndexOfPinYinAll)) {
                        _tmpPinYinAll = null;
                    } else {
                        _tmpPinYinAll = _cursor.getString(_cursorIndexOfPinYinAll);
                    }
                    final String _tmpReadSummary;
                    if (_cursor.isNull(_cursorIndexOfReadSummary)) {
                        _tmpReadSummary = null;
                    } else {
                        _tmpReadSummary = _cursor.getString(_cursorIndexOfReadSummary);
                    }
                    final String _tmpTags;
                    if (_cursor.isNull(_cursorIndexOfTags)) {
                        _tmpTags = null;
                    } else {
                        _tmpTags = _cursor.getString(_cursorIndexOfTags);
                    }
                    final String _tmpDownUrl;
                    if (_cursor.isNull(_cursorIndexOfDownUrl)) {
                        _tmpDownUrl = null;
                    } else {
                        _tmpDownUrl = _cursor.getString(_cursorIndexOfDownUrl);
                    }
                    final long _tmpLastReadTime;
                    // Numeric columns are read directly, without the null checks used for text
                    // columns.
                    _tmpLastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
                    final int _tmpType;
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                    final long _tmpReadDurationTotal;
                    _tmpReadDurationTotal = _cursor.getLong(_cursorIndexOfReadDurationTotal);
                    final int _tmpChapCount;
                    _tmpChapCount = _cursor.getInt(_cursorIndexOfChapCount);
                    final int _tmpUpdateChapCount;
                    _tmpUpdateChapCount = _cursor.getInt(_cursorIndexOfUpdateChapCount);
                    final boolean _tmpAutoOrder;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfAutoOrder);
                    // Same integer-to-boolean rule as hasRead: non-zero means true.
                    _tmpAutoOrder = _tmp_1 != 0;
                    final boolean _tmpIsComplete;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsComplete);
                    _tmpIsComplete = _tmp_2 != 0;
                    final String _tmpLanguage;
                    if (_cursor.isNull(_cursorIndexOfLanguage)) {
                        _tmpLanguage = null;
                    } else {
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                    }
                    final String _tmpFrom;
                    if (_cursor.isNull(_cursorIndexOfFrom)) {
                        _tmpFrom = null;
                    } else {
                        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
                    }
                    final long _tmpAddShelfTime;
                    _tmpAddShelfTime = _cursor.getLong(_cursorIndexOfAddShelfTime);
                    final String _tmpCoverUrl;
                    if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                        _tmpCoverUrl = null;
                    } else {
                        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                    }
                    final boolean _tmpHasConsumptionRecords;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfHasConsumptionRecords);
                    _tmpHasConsumptionRecords = _tmp_3 != 0;
                    final boolean _tmpHasViewed;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfHasViewed);
                    _tmpHasViewed = _tmp_4 != 0;
                    final boolean _tmpIsBraneTo;
                    final int _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfIsBraneTo);
                    _tmpIsBraneTo = _tmp_5 != 0;
                    final String _tmpExt;
                    // The ext columns are nullable text and are mapped to Java nulls exactly like
                    // the other string columns.
                    if (_cursor.isNull(_cursorIndexOfExt)) {
                        _tmpExt = null;
                    } else {
                        _tmpExt = _cursor.getString(_cursorIndexOfExt);
                    }
                    final String _tmpExt2;
                    if (_cursor.isNull(_cursorIndexOfExt2)) {
                        _tmpExt2 = null;
                    } else {
                        _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
                    }
                    final String _tmpExt3;
                    if (_cursor.isNull(_cursorIndexOfExt3)) {
                        _tmpExt3 = null;
                    } else {
                        _tmpExt3 = _cursor.getString(_cursorIndexOfExt3);
                    }
                    final String _tmpExt4;
                    if (_cursor.isNull(_cursorIndexOfExt4)) {
                        _tmpExt4 = null;
                    } else {
                        _tmpExt4 = _cursor.getString(_cursorIndexOfExt4);
                    }
                    final String _tmpExt5;
                    if (_cursor.isNull(_cursorIndexOfExt5)) {
                        _tmpExt5 = null;
                    } else {
                        _tmpExt5 = _cursor.getString(_cursorIndexOfExt5);
                    }
                    final String _tmpExt6;
                    if (_cursor.isNull(_cursorIndexOfExt6)) {
                        _tmpExt6 = null;
                    } else {
                        _tmpExt6 = _cursor.getString(_cursorIndexOfExt6);
                    }
                    final String _tmpExt7;
                    if (_cursor.isNull(_cursorIndexOfExt7)) {
                        _tmpExt7 = null;
                    } else {
                        _tmpExt7 = _cursor.getString(_cursorIndexOfExt7);
                    }
                    final String _tmpExt8;
                    if (_cursor.isNull(_cursorIndexOfExt8)) {
                        _tmpExt8 = null;
                    } else {
                        _tmpExt8 = _cursor.getString(_cursorIndexOfExt8);
                    }
                    final String _tmpExt9;
                    if (_cursor.isNull(_cursorIndexOfExt9)) {
                        _tmpExt9 = null;
                    } else {
                        _tmpExt9 = _cursor.getString(_cursorIndexOfExt9);
                    }
                    final String _tmpExt10;
                    if (_cursor.isNull(_cursorIndexOfExt10)) {
                        _tmpExt10 = null;
                    } else {
                        _tmpExt10 = _cursor.getString(_cursorIndexOfExt10);
                    }
                    // Arguments follow the same order as the SELECT column list, so a column
                    // change means updating the query, the index constants and this call together.
                    _item_1 = new BookItem(_tmpShelfId, _tmpFoldOrder, _tmpRowId, _tmpId, _tmpName, _tmpFilePath, _tmpAuthor, _tmpCoverFilePath, _tmpIsbn, _tmpPublisher, _tmpDrm, _tmpHasRead, _tmpReadPosition, _tmpReadPercent, _tmpReadChapId, _tmpReadChapName, _tmpLastPageTitle, _tmpCharset, _tmpPinYin, _tmpPinYinAll, _tmpReadSummary, _tmpTags, _tmpDownUrl, _tmpLastReadTime, _tmpType, _tmpReadDurationTotal, _tmpChapCount, _tmpUpdateChapCount, _tmpAutoOrder, _tmpIsComplete, _tmpLanguage, _tmpFrom, _tmpAddShelfTime, _tmpCoverUrl, _tmpHasConsumptionRecords, _tmpHasViewed, _tmpIsBraneTo, _tmpExt, _tmpExt2, _tmpExt3, _tmpExt4, _tmpExt5, _tmpExt6, _tmpExt7, _tmpExt8, _tmpExt9, _tmpExt10);
                    // Appends to the shared list. The query has no ORDER BY, so it does not define
                    // the order of books within a shelf.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // Closes the book cursor even when building a BookItem throws, before control returns
            // to the caller's transaction.
            _cursor.close();
        }
    }

    // Reports that these queries need no type converters: an empty list.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
