/*
 * Stores and reads Book rows in the `book` table through a Room database, and pairs each book with
 * its rows from the `chapter` table. The constructor builds four prepared-statement adapters (one
 * insert, one delete, and two updates that differ only in conflict handling), and each write
 * method runs one adapter inside its own transaction. Reads acquire a RoomSQLiteQuery, map cursor
 * columns into Book objects, then close the cursor and release the query. getBookChapters first
 * collects the book ids, has loadChapters fill a chapter list per id, and then builds BookChapter
 * pairs, all inside one transaction.
 */
package book.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.bookchapter.BookChapter;

import com.torbedor.reader.bookstore.entities.Book;
import com.torbedor.reader.bookstore.entities.Chapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class BookDaoImpl implements BookDao {
    /**
     * Database that every adapter and query runs against; it also supplies the transaction wrapped
     * around each write and around the book-and-chapter read.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Book> __insertionAdapterOfBook;

    private final EntityDeletionOrUpdateAdapter<Book> __deletionAdapterOfBook;

    private final EntityDeletionOrUpdateAdapter<Book> __updateAdapterOfBook;

    private final EntityDeletionOrUpdateAdapter<Book> __abortUpdateAdapterOfBook;

    public BookDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfBook = new EntityInsertionAdapter<Book>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a Book whose id already exists replaces that row instead of
                // failing the insert.
                return "INSERT OR REPLACE INTO `book` (`id`,`name`,`authorName`,`chapterCount`,`wordCount`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Book value) {
                // Placeholders are numbered from 1 in the column order of the SQL above; a null
                // text field is bound as SQL NULL, while the two counts are always bound as
                // integers.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getAuthorName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3,value.getAuthorName());
                }
                statement.bindLong(4, value.getChapterCount());
                statement.bindLong(5, value.getWordCount());
            }
        };
        this.__deletionAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Book value) {
                // Only the id is bound, so the other Book fields play no part in which row is
                // deleted.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `book` WHERE `id` = ?";
            }
        };
        this.__updateAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE: if the new id collides with another row's id, SQLite removes that
                // other row so this update can proceed.
                return "UPDATE OR REPLACE `book` SET `id` = ?,`name` = ?,`authorName` = ?,`chapterCount` = ?,`wordCount` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Book value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getAuthorName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getAuthorName());
                }
                statement.bindLong(4, value.getChapterCount());
                statement.bindLong(5, value.getWordCount());
                // Placeholder 6 is the WHERE id and comes from the same getId(), so the row
                // updated is the one whose id equals the Book's current id; a null id matches no
                // row because `= NULL` is never true.
                if (value.getId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getId());
                }
            }
        };
        this.__abortUpdateAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(database) {
            @Override
            public String createQuery() {
                // OR ABORT: a constraint conflict makes the statement fail with an error instead
                // of removing the other row.
                return "UPDATE OR ABORT `book` SET `id` = ?,`name` = ?,`authorName` = ?,`chapterCount` = ?,`wordCount` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Book value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getAuthorName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getAuthorName());
                }
                statement.bindLong(4, value.getChapterCount());
                statement.bindLong(5, value.getWordCount());
                if (value.getId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getId());
                }
            }
        };
    }

    /**
     * Fills the lists already stored in dataMap with the chapters whose bookId equals each key, in
     * place, returning nothing. Callers must put a list under every key beforehand, since rows are
     * only added to lists that exist.
     */
    private void loadChapters(ArrayMap<String, ArrayList<Chapter>> dataMap) {
        Set<String> keySet = dataMap.keySet();
        if (keySet.isEmpty()) {
            return;
        }
        // SQLite limits bound variables, so large maps are loaded in batches of 999
        if (dataMap.size() > 999) {
            // Each batch map holds the same list objects as dataMap, so chapters added by the
            // recursive call land in the caller's lists. For 2500 keys the batches are 999, 999
            // and a final 502.
            ArrayMap<String, ArrayList<Chapter>> arrayMap = new ArrayMap<>(999);
            int itemCount = dataMap.size();
            int i = 0;
            int batchCount = 0;
            while (i < itemCount) {
                arrayMap.put(dataMap.keyAt(i), dataMap.valueAt(i));
                i++;
                batchCount++;
                if (batchCount == 999) {
                    loadChapters(arrayMap);
                    arrayMap = new ArrayMap<>(999);
                    batchCount = 0;
                }
            }
            // Flushes the last partial batch; when the size is an exact multiple of 999 the count
            // is 0 here and nothing more runs.
            if (batchCount > 0) {
                loadChapters(arrayMap);

            }
        } else {
            StringBuilder builder = StringUtil.newStringBuilder();
            builder.append("SELECT `id`,`bookId`,`name`,`chapterNum`,`author` FROM `chapter` WHERE `bookId` IN (");
            int keySetCount = keySet.size();
            StringUtil.appendPlaceholders(builder, keySetCount);
            builder.append(")");
            String sql = builder.toString();
            // One bound argument per key and no others, which is the count the query is acquired
            // with.
            int statementCount = 0 + keySetCount;
            int argIndex = 1;
            RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sql, statementCount);
            for (String item : keySet) {
                // A null key is bound as NULL, which `IN` never matches, so that key's list stays
                // empty.
                if (item == null) {
                    acquire.bindNull(argIndex);
                } else {
                    acquire.bindString(argIndex, item);
                }
                argIndex++;
            }
            Cursor query = DBUtil.query(this.__db, acquire, false, null);
            try {
                int column = CursorUtil.getColumnIndex(query, "bookId");
                // Without a bookId column no chapter can be matched to a book, so the lists are
                // left unchanged; the finally block still closes the cursor.
                if (column == -1) {
                    return;
                }
                while (query.moveToNext()) {
                    ArrayList<Chapter> arrayList = dataMap.get(query.getString(column));
                    if (arrayList != null) {
                        // Columns are read by position, matching the SELECT order id, bookId,
                        // name, chapterNum, author; rows whose bookId is not a key are skipped.
                        arrayList.add(new Chapter(query.getLong(0), query.isNull(1) ? null : query.getString(1), query.isNull(2) ? null : query.getString(2), query.getInt(3), query.isNull(4) ? null : query.getString(4)));
                    }
                }
            } finally {
                query.close();
            }
        }
    }

    /**
     * No type converters are needed, as every column bound or read here is a plain string or
     * number.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Deletes by id in its own transaction; the affected row count is not returned, so deleting a
     * book that is not stored does nothing.
     */
    @Override
    public void delete(Book book) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfBook.handle(book);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns every stored book in a new list, which is empty when the table is empty. Columns are
     * looked up by name, so a missing column throws, and null text columns stay null in the Book.
     */
    @Override
    public List<Book> getAll() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM book", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "authorName");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "chapterCount");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "wordCount");
            List<Book> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new Book(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Running both the book query and the chapter query in one transaction keeps a write from
     * landing between them, so each book is paired with chapters read in the same pass.
     */
    @Override
    public List<BookChapter> getBookChapters() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM book", 0);
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            Cursor query = DBUtil.query(this.__db, acquire, true, null);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "authorName");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "chapterCount");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "wordCount");
                ArrayMap<String, ArrayList<Chapter>> arrayMap = new ArrayMap<>();
                while (query.moveToNext()) {
                    String string = query.getString(columnIndexOrThrow);
                    // Only the first occurrence of an id creates a list, so rows sharing an id
                    // would share one list.
                    if (arrayMap.get(string) == null) {
                        arrayMap.put(string, new ArrayList<>());
                    }
                }
                // Rewinds to before the first row so the second pass over the same cursor starts
                // again at row one.
                query.moveToPosition(-1);
                loadChapters(arrayMap);
                List<BookChapter> arrayList = new ArrayList<>(query.getCount());
                while (query.moveToNext()) {
                    ArrayList<Chapter> chapters;
                    Book book = new Book(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow),
                            query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2),
                            query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5));
                    String string2 = query.getString(columnIndexOrThrow);

                    ArrayList<Chapter> arrayList2 = arrayMap.get(string2);
                    // Falls back to an empty list when the id has no map entry, so every
                    // BookChapter gets a non-null chapter list.
                    if (arrayList2 == null) {
                        chapters = new ArrayList<>();
                    } else {
                        chapters = arrayList2;

                    }
                    arrayList.add(new BookChapter(book, chapters));
                }
                // Marked successful only after every row is built; an exception before this point
                // makes endTransaction roll back instead of committing.
                this.__db.setTransactionSuccessful();
                return arrayList;
            } finally {
                query.close();
                acquire.release();
            }
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the first matching book, or null when no row has that id; a null bookId is bound as
     * NULL and so matches no row.
     */
    @Override
    public Book getByBookId(String bookId) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM book WHERE id = ?", 1);
        if (bookId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, bookId);
        }
        this.__db.assertNotSuspendingTransaction();
        Book book = null;
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "authorName");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "chapterCount");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "wordCount");
            if (query.moveToFirst()) {
                book = new Book(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4),  query.getInt(columnIndexOrThrow5));

            }
            return book;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Goes through the OR REPLACE insert adapter in its own transaction, so saving a Book with an
     * existing id overwrites the stored row.
     */
    @Override
    public void insertBook(Book book) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfBook.insert(book);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Updates by id with the OR ABORT adapter: a constraint conflict fails the call instead of
     * replacing the other row, and a Book whose id is not stored changes nothing.
     */
    @Override
    public void update(Book book) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__abortUpdateAdapterOfBook.handle(book);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same as update but with the OR REPLACE adapter, so a row that conflicts with the new values
     * is removed and the update goes through.
     */
    @Override
    public void updateBook(Book book) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfBook.handle(book);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
