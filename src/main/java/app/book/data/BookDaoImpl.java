/*
 * Maps BookItem objects to and from rows of the SQLite table book_table through Room, implementing
 * BookItemDao. The constructor builds four reusable statements over one shared RoomDatabase. Two
 * of them, an insert-or-replace and an update, each bind all 47 columns in one fixed order; the
 * others are a delete keyed on rowId and a table-wide reset of reading progress. Each write runs
 * inside a begin/succeed/end transaction, so a thrown exception rolls it back. Reads either run
 * once on the caller's thread, or return LiveData whose query reruns whenever book_table changes;
 * every reader rebuilds rows through the same 47-argument BookItem constructor.
 */
package app.book.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.shelf.book.BookItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is final and set once in the constructor, so the class keeps no state between calls
 * beyond what the adapters and the RoomDatabase hold. Column names and bind positions are written
 * out by hand in many places: the insert and update SQL text, both bind methods, and each of the
 * eight readers. A change to BookItem's columns or constructor order has to be made in all of them
 * together, or values land in the wrong column or a reader throws on a missing name.
 */
public final class BookDaoImpl implements BookItemDao {
    /**
     * Shared by every method here: writes open transactions on it, readers query through it, and
     * the LiveData readers register with its invalidation tracker. The adapters and the reset
     * statement also receive it in the constructor, so all of them stay tied to this one database
     * for the life of the object.
     */
    private final RoomDatabase __db;

    /**
     * Backs both insertBookItem and insertBookItemList, so the two insert paths share one SQL
     * text, one bind order and the same conflict rule. The adapter reuses its compiled statement
     * across calls, and bind sets every one of the 47 parameters, nulls included, so no value from
     * a previously inserted item carries over to the next.
     */
    private final EntityInsertionAdapter<BookItem> __insertionAdapterOfBookItem;

    /**
     * Used only by deleteBookItem. It reads nothing from the passed BookItem except its rowId, so
     * an item built with a stale name or path still deletes the row whose rowId matches. An item
     * whose rowId matches no row deletes nothing, without an error.
     */
    private final EntityDeletionOrUpdateAdapter<BookItem> __deletionAdapterOfBookItem;

    /**
     * Used only by updateBookItem. It rewrites every column of the row whose rowId equals the
     * item's rowId, so any field the caller left at a default in the object replaces the stored
     * value rather than being skipped.
     */
    private final EntityDeletionOrUpdateAdapter<BookItem> __updateAdapterOfBookItem;

    /**
     * Holds the single statement behind resetReadPosition. It takes no parameters, so the same
     * compiled statement can be reused on every call; acquire and release in that method hand it
     * out and take it back.
     */
    private final SharedSQLiteStatement __preparedStmtOfResetReadPosition;

    /**
     * Only builds the adapter objects; no SQL runs and nothing is read from the database here, so
     * constructing the DAO has no effect on stored data. The anonymous classes below capture the
     * constructor argument. Each one supplies its SQL text through createQuery, and the entity
     * adapters add a bind method that copies BookItem getters into statement parameters.
     */
    public BookDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Handles insertion for one BookItem or a list. createQuery and bind must agree exactly:
        // the column list names 47 columns, the VALUES clause has 47 placeholders, and bind fills
        // indices 1 through 47 in the same order.
        this.__insertionAdapterOfBookItem = new EntityInsertionAdapter<BookItem>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means that when the new row collides with an existing row on a
                // uniqueness constraint, SQLite deletes the old row and inserts this one instead
                // of failing. The third placeholder, for rowId, is wrapped in nullif(?, 0): a
                // bound 0 becomes SQL NULL, while any other value is stored as given, so rowId 0
                // inserts NULL and rowId 42 inserts 42. The backquotes let a column named from be
                // used even though FROM is an SQL keyword.
                return "INSERT OR REPLACE INTO `book_table` (`shelfId`,`foldOrder`,`rowId`,`id`,`name`,`filePath`,`author`,`coverFilePath`,`isbn`,`publisher`,`drm`,`hasRead`,`readPosition`,`readPercent`,`readChapId`,`readChapName`,`lastPageTitle`,`charset`,`pinYin`,`pinYinAll`,`readSummary`,`tags`,`downUrl`,`lastReadTime`,`type`,`readDurationTotal`,`chapCount`,`updateChapCount`,`autoOrder`,`isComplete`,`language`,`from`,`addShelfTime`,`coverUrl`,`hasConsumptionRecords`,`hasViewed`,`isBraneTo`,`ext`,`ext2`,`ext3`,`ext4`,`ext5`,`ext6`,`ext7`,`ext8`,`ext9`,`ext10`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies one BookItem into the 47 parameters, numbered from 1. Index positions are
            // fixed by the column list in createQuery; swapping two of the calls below would
            // silently store, say, the author in the filePath column, since both are text.
            @Override
            public void bind(SupportSQLiteStatement stmt, BookItem value) {
                // Numeric fields go in first: shelfId, foldOrder, rowId and id are bound as 64-bit
                // integers whatever their Java width. Index 3 is the rowId that nullif turns into
                // NULL when it is 0, so a freshly built item with rowId 0 does not insert the
                // literal value 0.
                stmt.bindLong(1, value.getShelfId());
                stmt.bindLong(2, value.getFoldOrder());
                stmt.bindLong(3, value.getRowId());
                stmt.bindLong(4, value.getId());
                // Every nullable String follows this pattern: a null getter result binds SQL NULL,
                // otherwise the text is bound. The split is needed because bindString does not
                // accept null, and it keeps a Java null distinct from an empty string when the row
                // is read back.
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFilePath());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAuthor());
                }
                if (value.getCoverFilePath() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCoverFilePath());
                }
                // Indices 5 to 11 carry name, filePath, author, coverFilePath, isbn, publisher and
                // drm in that order; each is nullable text, and a NULL stored here comes back as
                // null through the readers' isNull checks.
                if (value.getIsbn() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getIsbn());
                }
                // publisher at 10 and drm at 11 close this first text group; drm is stored as
                // text, not as a flag, so its null check decides between SQL NULL and a String
                // value.
                if (value.getPublisher() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPublisher());
                }
                if (value.getDrm() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDrm());
                }
                // Booleans have no SQLite type of their own, so each is stored as an integer: true
                // becomes 1 and false becomes 0. The readers turn any non-zero value back into
                // true, so a stored 1 round-trips to true and 0 to false.
                final int _tmp;
                _tmp = value.getHasRead() ? 1 : 0;
                stmt.bindLong(12, _tmp);
                // readPosition is nullable text at index 13. resetReadPosition later overwrites it
                // for every row with an empty string rather than NULL, so after a reset the
                // readers return an empty String here, not null.
                if (value.getReadPosition() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getReadPosition());
                }
                // readPercent is a Java float bound through bindDouble, which widens it without
                // loss; the readers use getFloat to narrow it back. For example 0.25f is stored as
                // 0.25 and read back as 0.25f, and 0.1f is stored as its exact float value, about
                // 0.10000000149, which narrows back to the same 0.1f.
                stmt.bindDouble(14, value.getReadPercent());
                // readChapId at index 15 is an integer bound as a long; resetReadPosition sets it
                // to 0 for every row.
                stmt.bindLong(15, value.getReadChapId());
                // readChapName, lastPageTitle, charset, pinYin, pinYinAll, readSummary, tags and
                // downUrl fill indices 16 to 23 as nullable text, each with the same null-to-NULL
                // split.
                if (value.getReadChapName() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getReadChapName());
                }
                if (value.getLastPageTitle() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getLastPageTitle());
                }
                if (value.getCharset() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getCharset());
                }
                if (value.getPinYin() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getPinYin());
                }
                if (value.getPinYinAll() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getPinYinAll());
                }
                if (value.getReadSummary() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getReadSummary());
                }
                if (value.getTags() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getTags());
                }
                if (value.getDownUrl() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getDownUrl());
                }
                // Indices 24 to 28 are plain numbers with no null check: lastReadTime, type,
                // readDurationTotal, chapCount and updateChapCount. lastReadTime is also the sort
                // key of queryViewedBookItemsLiveData, which lists the largest values first.
                stmt.bindLong(24, value.getLastReadTime());
                stmt.bindLong(25, value.getType());
                stmt.bindLong(26, value.getReadDurationTotal());
                stmt.bindLong(27, value.getChapCount());
                stmt.bindLong(28, value.getUpdateChapCount());
                // autoOrder and isComplete take indices 29 and 30 as 1 or 0; isComplete uses an
                // is-prefixed getter but is encoded the same way as the other flags.
                final int _tmp_1;
                _tmp_1 = value.getAutoOrder() ? 1 : 0;
                stmt.bindLong(29, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isComplete() ? 1 : 0;
                stmt.bindLong(30, _tmp_2);
                // language and from are nullable text at indices 31 and 32.
                if (value.getLanguage() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getLanguage());
                }
                if (value.getFrom() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getFrom());
                }
                // addShelfTime at index 33 is bound as a long with no null check, followed by the
                // nullable coverUrl at 34.
                stmt.bindLong(33, value.getAddShelfTime());
                if (value.getCoverUrl() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getCoverUrl());
                }
                // Indices 35 to 37 hold three more flags as 1 or 0. hasConsumptionRecords is the
                // filter of queryAutoChapterBookItems and hasViewed the filter of
                // queryViewedBookItemsLiveData; both queries match the value 1, which is what true
                // becomes here.
                final int _tmp_3;
                _tmp_3 = value.getHasConsumptionRecords() ? 1 : 0;
                stmt.bindLong(35, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.getHasViewed() ? 1 : 0;
                stmt.bindLong(36, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.isBraneTo() ? 1 : 0;
                stmt.bindLong(37, _tmp_5);
                // The ten ext columns close the list at indices 38 to 47, all nullable text
                // handled the same way as the other strings.
                if (value.getExt() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getExt());
                }
                if (value.getExt2() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.getExt2());
                }
                if (value.getExt3() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.getExt3());
                }
                if (value.getExt4() == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, value.getExt4());
                }
                if (value.getExt5() == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, value.getExt5());
                }
                if (value.getExt6() == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, value.getExt6());
                }
                if (value.getExt7() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.getExt7());
                }
                if (value.getExt8() == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindString(45, value.getExt8());
                }
                if (value.getExt9() == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindString(46, value.getExt9());
                }
                // Index 47 is the last placeholder in the VALUES clause; adding a column to the
                // entity means extending both the SQL text and this sequence so that the count of
                // bound values still equals the count of placeholders.
                if (value.getExt10() == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindString(47, value.getExt10());
                }
            }
        };
        // Deletes by rowId alone. handle returns the count of deleted rows, but deleteBookItem
        // discards it, so a caller cannot tell from that method whether a row was removed.
        this.__deletionAdapterOfBookItem = new EntityDeletionOrUpdateAdapter<BookItem>(__db) {
            @Override
            public String createQuery() {
                // The statement removes every row whose rowId equals the bound value; how many
                // that is depends on how many rows store that rowId.
                return "DELETE FROM `book_table` WHERE `rowId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BookItem value) {
                // Unlike the insert, the value is bound directly without nullif, so an item whose
                // rowId is 0 matches only a row that actually stores 0.
                stmt.bindLong(1, value.getRowId());
            }
        };
        // Rewrites all columns of one row, found by the rowId the item carries. An item read back
        // through one of the readers below carries the row's stored rowId and so targets that row.
        this.__updateAdapterOfBookItem = new EntityDeletionOrUpdateAdapter<BookItem>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint violation stop this statement, undo its
                // changes and raise an exception, unlike the insert's OR REPLACE. The SET list
                // assigns rowId from parameter 3 and the WHERE clause reads parameter 48; bind
                // fills both from getRowId, so the row keeps its rowId, and 48 placeholders in
                // total must be bound.
                return "UPDATE OR ABORT `book_table` SET `shelfId` = ?,`foldOrder` = ?,`rowId` = ?,`id` = ?,`name` = ?,`filePath` = ?,`author` = ?,`coverFilePath` = ?,`isbn` = ?,`publisher` = ?,`drm` = ?,`hasRead` = ?,`readPosition` = ?,`readPercent` = ?,`readChapId` = ?,`readChapName` = ?,`lastPageTitle` = ?,`charset` = ?,`pinYin` = ?,`pinYinAll` = ?,`readSummary` = ?,`tags` = ?,`downUrl` = ?,`lastReadTime` = ?,`type` = ?,`readDurationTotal` = ?,`chapCount` = ?,`updateChapCount` = ?,`autoOrder` = ?,`isComplete` = ?,`language` = ?,`from` = ?,`addShelfTime` = ?,`coverUrl` = ?,`hasConsumptionRecords` = ?,`hasViewed` = ?,`isBraneTo` = ?,`ext` = ?,`ext2` = ?,`ext3` = ?,`ext4` = ?,`ext5` = ?,`ext6` = ?,`ext7` = ?,`ext8` = ?,`ext9` = ?,`ext10` = ? WHERE `rowId` = ?";
            }

            // Parameters 1 to 47 are bound in the same order and with the same null and boolean
            // rules as in the insert adapter; the two bind methods are separate copies, so a
            // change to one must be repeated in the other.
            @Override
            public void bind(SupportSQLiteStatement stmt, BookItem value) {
                stmt.bindLong(1, value.getShelfId());
                stmt.bindLong(2, value.getFoldOrder());
                // Here rowId is bound as written, with no nullif wrapper, so the SET clause
                // assigns the same value the WHERE clause matches; a rowId of 5 is written back as
                // 5.
                stmt.bindLong(3, value.getRowId());
                stmt.bindLong(4, value.getId());
                if (value.getName() == null) {
                    // As in insert, a null name is written as SQL NULL, so an update can clear a
                    // stored value by passing an item whose getter returns null.
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFilePath());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAuthor());
                }
                if (value.getCoverFilePath() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCoverFilePath());
                }
                if (value.getIsbn() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getIsbn());
                }
                if (value.getPublisher() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPublisher());
                }
                if (value.getDrm() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDrm());
                }
                // Flags are encoded as 1 or 0 just as on insert, so an update never stores any
                // other number in these columns.
                final int _tmp;
                _tmp = value.getHasRead() ? 1 : 0;
                stmt.bindLong(12, _tmp);
                // Updating with a null readPosition stores NULL, which differs from the empty
                // string resetReadPosition writes; readers return null for the former and an empty
                // String for the latter.
                if (value.getReadPosition() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getReadPosition());
                }
                // The same float-to-double widening as on insert applies; for example readPercent
                // 0.75f is written as 0.75.
                stmt.bindDouble(14, value.getReadPercent());
                stmt.bindLong(15, value.getReadChapId());
                if (value.getReadChapName() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getReadChapName());
                }
                if (value.getLastPageTitle() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getLastPageTitle());
                }
                if (value.getCharset() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getCharset());
                }
                if (value.getPinYin() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getPinYin());
                }
                if (value.getPinYinAll() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getPinYinAll());
                }
                if (value.getReadSummary() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getReadSummary());
                }
                if (value.getTags() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getTags());
                }
                if (value.getDownUrl() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getDownUrl());
                }
                // These five numbers are written without condition; an update from an item whose
                // lastReadTime is 0 therefore moves that book to the end of the
                // lastReadTime-descending list in queryViewedBookItemsLiveData.
                stmt.bindLong(24, value.getLastReadTime());
                stmt.bindLong(25, value.getType());
                stmt.bindLong(26, value.getReadDurationTotal());
                stmt.bindLong(27, value.getChapCount());
                stmt.bindLong(28, value.getUpdateChapCount());
                final int _tmp_1;
                _tmp_1 = value.getAutoOrder() ? 1 : 0;
                stmt.bindLong(29, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isComplete() ? 1 : 0;
                stmt.bindLong(30, _tmp_2);
                if (value.getLanguage() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getLanguage());
                }
                if (value.getFrom() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getFrom());
                }
                // addShelfTime is rewritten on every update; an item built with addShelfTime 0
                // sets the stored value to 0.
                stmt.bindLong(33, value.getAddShelfTime());
                if (value.getCoverUrl() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getCoverUrl());
                }
                // Updating with hasViewed false stores 0, which removes the book from
                // queryViewedBookItemsLiveData on its next rerun, because that query matches only
                // 1.
                final int _tmp_3;
                _tmp_3 = value.getHasConsumptionRecords() ? 1 : 0;
                stmt.bindLong(35, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.getHasViewed() ? 1 : 0;
                stmt.bindLong(36, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.isBraneTo() ? 1 : 0;
                stmt.bindLong(37, _tmp_5);
                // The ext columns are rewritten like the rest, so an ext value that is null on the
                // item becomes NULL in the row.
                if (value.getExt() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getExt());
                }
                if (value.getExt2() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.getExt2());
                }
                if (value.getExt3() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.getExt3());
                }
                if (value.getExt4() == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, value.getExt4());
                }
                if (value.getExt5() == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, value.getExt5());
                }
                if (value.getExt6() == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, value.getExt6());
                }
                if (value.getExt7() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.getExt7());
                }
                if (value.getExt8() == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindString(45, value.getExt8());
                }
                if (value.getExt9() == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindString(46, value.getExt9());
                }
                if (value.getExt10() == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindString(47, value.getExt10());
                }
                // Parameter 48 feeds WHERE rowId = ?. It has the same value as parameter 3, so if
                // getRowId returned 7, both the SET and the WHERE use 7 and only rows with rowId 7
                // are rewritten.
                stmt.bindLong(48, value.getRowId());
            }
        };
        // Shared statement with no bound parameters; resetReadPosition acquires it before use and
        // hands it back afterwards.
        this.__preparedStmtOfResetReadPosition = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The statement has no WHERE clause, so it changes every row in book_table at
                // once. It clears readPosition to an empty string rather than NULL, and sets
                // readChapId and readPercent to 0; the other columns, including hasRead and
                // lastReadTime, stay as they were. For a table of 30 books, all 30 lose their
                // reading place in one call.
                final String _query = "UPDATE book_table SET `readPosition` = '' ,`readChapId` = 0 ,readPercent = 0 ";
                return _query;
            }
        };
    }

    /**
     * Deletes the row whose rowId equals book's rowId and returns nothing; the other fields of
     * book play no part. Calling it with a book already deleted, or never inserted, is not an
     * error: no row matches and the transaction still commits.
     */
    @Override
    public void deleteBookItem(final BookItem book) {
        // Room's guard against calling this blocking method from a coroutine context that carries
        // a suspending transaction; each blocking method in the class performs it before touching
        // the database.
        __db.assertNotSuspendingTransaction();
        // The begin / setTransactionSuccessful / endTransaction sequence commits only when handle
        // returns normally. If handle throws, setTransactionSuccessful is skipped, endTransaction
        // in finally rolls back, and the exception reaches the caller.
        __db.beginTransaction();
        try {
            __deletionAdapterOfBookItem.handle(book);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction must run on every path, success or failure; without it the
            // transaction would stay open on this thread's connection.
            __db.endTransaction();
        }
    }

    /**
     * Inserts one BookItem and returns the SQLite rowid of the inserted row, as reported by
     * insertAndReturnId. An item with rowId 0 has NULL written to the rowId column through nullif;
     * an item whose values collide with an existing row on a unique constraint replaces that row
     * instead of failing.
     */
    @Override
    public long insertBookItem(final BookItem book) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The id is captured inside the try; Java runs the finally block, ending and
            // committing the transaction, before the returned value reaches the caller.
            long _result = __insertionAdapterOfBookItem.insertAndReturnId(book);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts all items of the list in one transaction and returns their rowids in list order, one
     * per item. If any insert throws, none of the list is kept, since the transaction is never
     * marked successful. An empty list commits an empty transaction and yields an empty result.
     */
    @Override
    public List<Long> insertBookItemList(final List<BookItem> book) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each entity is bound and executed on the same compiled statement in turn; for items
            // A, B and C inserted as new rows the result could be [11, 12, 13], element i
            // belonging to item i.
            List<Long> _result = __insertionAdapterOfBookItem.insertAndReturnIdsList(book);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns LiveData holding every row flagged by hasConsumptionRecords, highest rowId first.
     * The query does not run here; it runs when the LiveData becomes active and again whenever the
     * invalidation tracker reports a change to book_table, each time producing a new list.
     */
    @Override
    public LiveData<List<BookItem>> queryAutoChapterBookItems() {
        // The filter matches rows where hasConsumptionRecords equals 1, which is how the adapters
        // store true. Rows are ordered by rowId, largest first, and there is no limit, so every
        // matching row is loaded on each run.
        final String _sql = "SELECT * FROM book_table where `hasConsumptionRecords` = '1' order by `rowId` DESC";
        // RoomSQLiteQuery.acquire takes a query object from Room's shared pool sized for the given
        // number of arguments, zero here. This object is kept for the lifetime of the LiveData and
        // released only in finalize below, not after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // createLiveData watches the single table listed, so changes to other tables never trigger
        // a rerun. The false argument means the callable is not wrapped in a transaction. The
        // Callable does the query work on Room's query executor rather than on the caller's thread
        // each time the data is refreshed.
        return __db.getInvalidationTracker().createLiveData(new String[]{"book_table"}, false, new Callable<List<BookItem>>() {
            @Override
            public List<BookItem> call() throws Exception {
                // DBUtil.query runs the statement; false asks it not to copy the cursor into
                // memory first and null means no cancellation signal. The same _statement object
                // is reused on every rerun, which works because it binds no arguments that could
                // change.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run and then reused for
                    // every row. getColumnIndexOrThrow raises an exception when a name is missing
                    // from the result, so a table lacking, for instance, ext10 makes the whole
                    // query fail rather than returning partly filled items.
                    final int _cursorIndexOfShelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfId");
                    final int _cursorIndexOfFoldOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "foldOrder");
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
                    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
                    final int _cursorIndexOfCoverFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverFilePath");
                    final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
                    final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
                    final int _cursorIndexOfDrm = CursorUtil.getColumnIndexOrThrow(_cursor, "drm");
                    final int _cursorIndexOfHasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRead");
                    final int _cursorIndexOfReadPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "readPosition");
                    final int _cursorIndexOfReadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "readPercent");
                    final int _cursorIndexOfReadChapId = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapId");
                    final int _cursorIndexOfReadChapName = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapName");
                    final int _cursorIndexOfLastPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageTitle");
                    final int _cursorIndexOfCharset = CursorUtil.getColumnIndexOrThrow(_cursor, "charset");
                    final int _cursorIndexOfPinYin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYin");
                    final int _cursorIndexOfPinYinAll = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYinAll");
                    final int _cursorIndexOfReadSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "readSummary");
                    final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
                    final int _cursorIndexOfDownUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrl");
                    final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfReadDurationTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "readDurationTotal");
                    final int _cursorIndexOfChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapCount");
                    final int _cursorIndexOfUpdateChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "updateChapCount");
                    final int _cursorIndexOfAutoOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "autoOrder");
                    final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
                    final int _cursorIndexOfAddShelfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addShelfTime");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
                    final int _cursorIndexOfHasConsumptionRecords = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConsumptionRecords");
                    final int _cursorIndexOfHasViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasViewed");
                    final int _cursorIndexOfIsBraneTo = CursorUtil.getColumnIndexOrThrow(_cursor, "isBraneTo");
                    final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
                    final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
                    final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
                    final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
                    final int _cursorIndexOfExt5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext5");
                    final int _cursorIndexOfExt6 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext6");
                    final int _cursorIndexOfExt7 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext7");
                    final int _cursorIndexOfExt8 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext8");
                    final int _cursorIndexOfExt9 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext9");
                    final int _cursorIndexOfExt10 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext10");
                    // The list is pre-sized to the cursor's row count. A query that matches
                    // nothing still yields an empty list, never null, so observers can iterate it
                    // without a null check.
                    final List<BookItem> _result = new ArrayList<BookItem>(_cursor.getCount());
                    // moveToNext starts before the first row, so the loop visits each row once;
                    // with three matching rows it runs three times and adds three items in cursor
                    // order.
                    while(_cursor.moveToNext()) {
                        final BookItem _item;
                        final int _tmpShelfId;
                        // shelfId, foldOrder and id are read with getInt and rowId with getLong,
                        // matching the int and long parameters BookItem's constructor takes. These
                        // primitive columns have no isNull check; only the String fields below do.
                        _tmpShelfId = _cursor.getInt(_cursorIndexOfShelfId);
                        final int _tmpFoldOrder;
                        _tmpFoldOrder = _cursor.getInt(_cursorIndexOfFoldOrder);
                        final long _tmpRowId;
                        // rowId is restored into the item unchanged; since the SQL orders by it
                        // descending, each item's rowId is smaller than the one before it.
                        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        // For text columns the isNull test comes first so a stored NULL becomes a
                        // Java null; a stored empty string is not NULL and comes back as an empty
                        // String.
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
                        // Flags come back as integers and are true when non-zero: a stored 1 gives
                        // true, 0 gives false. _tmp and _tmp_1 to _tmp_5 are scratch variables for
                        // that conversion only.
                        final boolean _tmpHasRead;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfHasRead);
                        _tmpHasRead = _tmp != 0;
                        final String _tmpReadPosition;
                        if (_cursor.isNull(_cursorIndexOfReadPosition)) {
                            _tmpReadPosition = null;
                        } else {
                            _tmpReadPosition = _cursor.getString(_cursorIndexOfReadPosition);
                        }
                        final float _tmpReadPercent;
                        // readPercent is read with getFloat, narrowing the double the adapters
                        // stored; a stored 0.5 becomes 0.5f.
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
                        // lastReadTime, readDurationTotal and addShelfTime are read as long; type,
                        // chapCount and updateChapCount as int, each matching the constructor
                        // parameter it feeds.
                        final long _tmpLastReadTime;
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
                        // hasConsumptionRecords decodes as true for every row in this list,
                        // because the filter admitted only rows storing 1.
                        _tmpHasConsumptionRecords = _tmp_3 != 0;
                        final boolean _tmpHasViewed;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfHasViewed);
                        _tmpHasViewed = _tmp_4 != 0;
                        final boolean _tmpIsBraneTo;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsBraneTo);
                        _tmpIsBraneTo = _tmp_5 != 0;
                        // The ten ext values are restored as nullable Strings in the same way as
                        // the other text columns.
                        final String _tmpExt;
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
                        // The constructor receives all 47 values positionally, in the same order
                        // as the table's column list. Many arguments share a type, such as the
                        // Strings, so a reordering here would compile yet put values in the wrong
                        // fields.
                        _item = new BookItem(_tmpShelfId,_tmpFoldOrder,_tmpRowId,_tmpId,_tmpName,_tmpFilePath,_tmpAuthor,_tmpCoverFilePath,_tmpIsbn,_tmpPublisher,_tmpDrm,_tmpHasRead,_tmpReadPosition,_tmpReadPercent,_tmpReadChapId,_tmpReadChapName,_tmpLastPageTitle,_tmpCharset,_tmpPinYin,_tmpPinYinAll,_tmpReadSummary,_tmpTags,_tmpDownUrl,_tmpLastReadTime,_tmpType,_tmpReadDurationTotal,_tmpChapCount,_tmpUpdateChapCount,_tmpAutoOrder,_tmpIsComplete,_tmpLanguage,_tmpFrom,_tmpAddShelfTime,_tmpCoverUrl,_tmpHasConsumptionRecords,_tmpHasViewed,_tmpIsBraneTo,_tmpExt,_tmpExt2,_tmpExt3,_tmpExt4,_tmpExt5,_tmpExt6,_tmpExt7,_tmpExt8,_tmpExt9,_tmpExt10);
                        _result.add(_item);
                    }
                    // The finished list is what the LiveData delivers to observers for this run;
                    // the next change to book_table produces a new list rather than editing this
                    // one.
                    return _result;
                } finally {
                    // The cursor is closed on every path, including when a column lookup throws,
                    // so no cursor stays open between reruns. _statement is not released here
                    // because later reruns reuse it.
                    _cursor.close();
                }
            }

            // finalize runs when the garbage collector reclaims this Callable, which can only
            // happen once the LiveData holding it is no longer reachable. That is the one point
            // where the pooled query object returns to Room's pool, and its timing is up to the
            // collector.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Looks up one book by its id column, which is separate from rowId; queryBookItem(9) matches
     * the row whose id is 9, whatever its rowId. Runs synchronously on the calling thread and
     * returns null when no row matches.
     */
    @Override
    public BookItem queryBookItem(final int bookId) {
        final String _sql = "SELECT * FROM book_table WHERE id = ?";
        // One argument slot is reserved, and index 1 is filled with bookId widened to a long.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, bookId);
        // The check precedes the query, so a call made from within a suspending transaction fails
        // before any cursor is opened.
        __db.assertNotSuspendingTransaction();
        // Unlike the LiveData readers, this query runs immediately and blocks until the cursor is
        // returned. Room's query path rejects such calls on the main thread unless the database
        // was built to allow main-thread queries.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Lookup by name rather than fixed position lets the reader work whatever order SELECT
            // * returns the columns in, as long as every named column exists.
            final int _cursorIndexOfShelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfId");
            final int _cursorIndexOfFoldOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "foldOrder");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfCoverFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverFilePath");
            final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
            final int _cursorIndexOfDrm = CursorUtil.getColumnIndexOrThrow(_cursor, "drm");
            final int _cursorIndexOfHasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRead");
            final int _cursorIndexOfReadPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "readPosition");
            final int _cursorIndexOfReadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "readPercent");
            final int _cursorIndexOfReadChapId = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapId");
            final int _cursorIndexOfReadChapName = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapName");
            final int _cursorIndexOfLastPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageTitle");
            final int _cursorIndexOfCharset = CursorUtil.getColumnIndexOrThrow(_cursor, "charset");
            final int _cursorIndexOfPinYin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYin");
            final int _cursorIndexOfPinYinAll = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYinAll");
            final int _cursorIndexOfReadSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "readSummary");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfDownUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrl");
            final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfReadDurationTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "readDurationTotal");
            final int _cursorIndexOfChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapCount");
            final int _cursorIndexOfUpdateChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "updateChapCount");
            final int _cursorIndexOfAutoOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "autoOrder");
            final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            final int _cursorIndexOfAddShelfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addShelfTime");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfHasConsumptionRecords = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConsumptionRecords");
            final int _cursorIndexOfHasViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasViewed");
            final int _cursorIndexOfIsBraneTo = CursorUtil.getColumnIndexOrThrow(_cursor, "isBraneTo");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
            final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
            final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
            final int _cursorIndexOfExt5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext5");
            final int _cursorIndexOfExt6 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext6");
            final int _cursorIndexOfExt7 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext7");
            final int _cursorIndexOfExt8 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext8");
            final int _cursorIndexOfExt9 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext9");
            final int _cursorIndexOfExt10 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext10");
            // _result is final and assigned on exactly one of the two branches below, so the
            // compiler checks that no path returns it unset.
            final BookItem _result;
            // moveToFirst is false for an empty result, which is how a missing id turns into a
            // null return. If several rows share the id, only the first row the cursor yields is
            // mapped; the SQL has no ORDER BY, so which one comes first is up to SQLite.
            if(_cursor.moveToFirst()) {
                final int _tmpShelfId;
                _tmpShelfId = _cursor.getInt(_cursorIndexOfShelfId);
                final int _tmpFoldOrder;
                _tmpFoldOrder = _cursor.getInt(_cursorIndexOfFoldOrder);
                final long _tmpRowId;
                // rowId is read as a full 64-bit long; the returned item carries it, so passing
                // that item to updateBookItem or deleteBookItem targets this same row.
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
                // hasRead is rebuilt from its stored 1 or 0; if some other write put, say, 2 in
                // the column, the != 0 test still reads it as true.
                final boolean _tmpHasRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHasRead);
                _tmpHasRead = _tmp != 0;
                final String _tmpReadPosition;
                if (_cursor.isNull(_cursorIndexOfReadPosition)) {
                    _tmpReadPosition = null;
                } else {
                    _tmpReadPosition = _cursor.getString(_cursorIndexOfReadPosition);
                }
                final float _tmpReadPercent;
                _tmpReadPercent = _cursor.getFloat(_cursorIndexOfReadPercent);
                final int _tmpReadChapId;
                // readChapId is 0 for any book read after resetReadPosition, since that statement
                // writes 0 to every row.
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
                // lastReadTime is read as a long, so values beyond the int range survive intact;
                // 1,700,000,000,000, for example, fits only in a long.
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
                // Built only when a row exists, with the same positional argument list as the
                // other readers; a new column must be added to all eight copies of this call.
                _result = new BookItem(_tmpShelfId,_tmpFoldOrder,_tmpRowId,_tmpId,_tmpName,_tmpFilePath,_tmpAuthor,_tmpCoverFilePath,_tmpIsbn,_tmpPublisher,_tmpDrm,_tmpHasRead,_tmpReadPosition,_tmpReadPercent,_tmpReadChapId,_tmpReadChapName,_tmpLastPageTitle,_tmpCharset,_tmpPinYin,_tmpPinYinAll,_tmpReadSummary,_tmpTags,_tmpDownUrl,_tmpLastReadTime,_tmpType,_tmpReadDurationTotal,_tmpChapCount,_tmpUpdateChapCount,_tmpAutoOrder,_tmpIsComplete,_tmpLanguage,_tmpFrom,_tmpAddShelfTime,_tmpCoverUrl,_tmpHasConsumptionRecords,_tmpHasViewed,_tmpIsBraneTo,_tmpExt,_tmpExt2,_tmpExt3,_tmpExt4,_tmpExt5,_tmpExt6,_tmpExt7,_tmpExt8,_tmpExt9,_tmpExt10);
            } else {
                // No row matched bookId, so callers receive null and must check for it before
                // using the result.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released in finally: on success, on a null
            // result, and when mapping throws. Releasing returns the query object to Room's pool
            // for reuse, so _statement must not be touched after this.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Finds one book by the exact text of its filePath column and returns it, or null when none
     * matches. The comparison is an equality test on the whole string, so /a/b.txt and /a/b.txt/
     * are different paths.
     */
    @Override
    public BookItem queryBookItemByPath(final String path) {
        final String _sql = "SELECT * FROM book_table WHERE filePath = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null path is bound as SQL NULL. Because filePath = NULL is never true in SQL, the
        // query then matches no row and the method returns null, even when some rows store a NULL
        // filePath.
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        __db.assertNotSuspendingTransaction();
        // Runs synchronously on the caller's thread; the cursor is closed and the statement
        // released in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each method resolves its own cursor's columns. The lookups happen before checking
            // whether any row exists, so a missing column throws even when no book has this path.
            final int _cursorIndexOfShelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfId");
            final int _cursorIndexOfFoldOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "foldOrder");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfCoverFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverFilePath");
            final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
            final int _cursorIndexOfDrm = CursorUtil.getColumnIndexOrThrow(_cursor, "drm");
            final int _cursorIndexOfHasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRead");
            final int _cursorIndexOfReadPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "readPosition");
            final int _cursorIndexOfReadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "readPercent");
            final int _cursorIndexOfReadChapId = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapId");
            final int _cursorIndexOfReadChapName = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapName");
            final int _cursorIndexOfLastPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageTitle");
            final int _cursorIndexOfCharset = CursorUtil.getColumnIndexOrThrow(_cursor, "charset");
            final int _cursorIndexOfPinYin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYin");
            final int _cursorIndexOfPinYinAll = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYinAll");
            final int _cursorIndexOfReadSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "readSummary");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfDownUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrl");
            final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfReadDurationTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "readDurationTotal");
            final int _cursorIndexOfChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapCount");
            final int _cursorIndexOfUpdateChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "updateChapCount");
            final int _cursorIndexOfAutoOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "autoOrder");
            final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            final int _cursorIndexOfAddShelfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addShelfTime");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfHasConsumptionRecords = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConsumptionRecords");
            final int _cursorIndexOfHasViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasViewed");
            final int _cursorIndexOfIsBraneTo = CursorUtil.getColumnIndexOrThrow(_cursor, "isBraneTo");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
            final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
            final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
            final int _cursorIndexOfExt5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext5");
            final int _cursorIndexOfExt6 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext6");
            final int _cursorIndexOfExt7 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext7");
            final int _cursorIndexOfExt8 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext8");
            final int _cursorIndexOfExt9 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext9");
            final int _cursorIndexOfExt10 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext10");
            final BookItem _result;
            // When several rows store the same filePath, only the first one the cursor yields is
            // returned; nothing in this SQL requires paths to be unique.
            if(_cursor.moveToFirst()) {
                final int _tmpShelfId;
                _tmpShelfId = _cursor.getInt(_cursorIndexOfShelfId);
                final int _tmpFoldOrder;
                _tmpFoldOrder = _cursor.getInt(_cursorIndexOfFoldOrder);
                final long _tmpRowId;
                // The found row's rowId, which queryBookItemByRowId can use for later lookups that
                // do not depend on the path staying the same.
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                // filePath is read back from the row, so for a match it equals the path passed in.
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
                _tmp = _cursor.getInt(_cursorIndexOfHasRead);
                _tmpHasRead = _tmp != 0;
                final String _tmpReadPosition;
                if (_cursor.isNull(_cursorIndexOfReadPosition)) {
                    _tmpReadPosition = null;
                } else {
                    _tmpReadPosition = _cursor.getString(_cursorIndexOfReadPosition);
                }
                // readPercent here is whatever the last insert, update or resetReadPosition
                // stored; after a reset it reads as 0.0f.
                final float _tmpReadPercent;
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
                // All 47 values of the matched row go into the new BookItem; the returned object
                // does not depend on the cursor, which is closed right after.
                _result = new BookItem(_tmpShelfId,_tmpFoldOrder,_tmpRowId,_tmpId,_tmpName,_tmpFilePath,_tmpAuthor,_tmpCoverFilePath,_tmpIsbn,_tmpPublisher,_tmpDrm,_tmpHasRead,_tmpReadPosition,_tmpReadPercent,_tmpReadChapId,_tmpReadChapName,_tmpLastPageTitle,_tmpCharset,_tmpPinYin,_tmpPinYinAll,_tmpReadSummary,_tmpTags,_tmpDownUrl,_tmpLastReadTime,_tmpType,_tmpReadDurationTotal,_tmpChapCount,_tmpUpdateChapCount,_tmpAutoOrder,_tmpIsComplete,_tmpLanguage,_tmpFrom,_tmpAddShelfTime,_tmpCoverUrl,_tmpHasConsumptionRecords,_tmpHasViewed,_tmpIsBraneTo,_tmpExt,_tmpExt2,_tmpExt3,_tmpExt4,_tmpExt5,_tmpExt6,_tmpExt7,_tmpExt8,_tmpExt9,_tmpExt10);
            } else {
                // Reached when no row has this filePath, or when path was null.
                _result = null;
            }
            return _result;
        } finally {
            // Both resources are freed even if building the BookItem throws; the exception still
            // propagates to the caller after the finally block.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one row by rowId, the same key that updateBookItem and deleteBookItem match on, and
     * returns it or null. The parameter is a long, matching the 64-bit rowId column read with
     * getLong.
     */
    @Override
    public BookItem queryBookItemByRowId(final long rowKey) {
        final String _sql = "SELECT * FROM book_table WHERE rowId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // rowKey is bound at index 1 as a 64-bit integer with no range check; a negative or unused
        // key simply produces no match and a null return.
        _statement.bindLong(_argIndex, rowKey);
        __db.assertNotSuspendingTransaction();
        // Synchronous like queryBookItem: it blocks the caller's thread until the cursor is ready.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow is used instead of Cursor.getColumnIndex so that a missing
            // column raises at once rather than yielding -1 and failing later at the first getter
            // call.
            final int _cursorIndexOfShelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfId");
            final int _cursorIndexOfFoldOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "foldOrder");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfCoverFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverFilePath");
            final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
            final int _cursorIndexOfDrm = CursorUtil.getColumnIndexOrThrow(_cursor, "drm");
            final int _cursorIndexOfHasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRead");
            final int _cursorIndexOfReadPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "readPosition");
            final int _cursorIndexOfReadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "readPercent");
            final int _cursorIndexOfReadChapId = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapId");
            final int _cursorIndexOfReadChapName = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapName");
            final int _cursorIndexOfLastPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageTitle");
            final int _cursorIndexOfCharset = CursorUtil.getColumnIndexOrThrow(_cursor, "charset");
            final int _cursorIndexOfPinYin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYin");
            final int _cursorIndexOfPinYinAll = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYinAll");
            final int _cursorIndexOfReadSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "readSummary");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfDownUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrl");
            final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfReadDurationTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "readDurationTotal");
            final int _cursorIndexOfChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapCount");
            final int _cursorIndexOfUpdateChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "updateChapCount");
            final int _cursorIndexOfAutoOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "autoOrder");
            final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            final int _cursorIndexOfAddShelfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addShelfTime");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfHasConsumptionRecords = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConsumptionRecords");
            final int _cursorIndexOfHasViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasViewed");
            final int _cursorIndexOfIsBraneTo = CursorUtil.getColumnIndexOrThrow(_cursor, "isBraneTo");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
            final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
            final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
            final int _cursorIndexOfExt5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext5");
            final int _cursorIndexOfExt6 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext6");
            final int _cursorIndexOfExt7 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext7");
            final int _cursorIndexOfExt8 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext8");
            final int _cursorIndexOfExt9 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext9");
            final int _cursorIndexOfExt10 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext10");
            final BookItem _result;
            // At most one item is produced; for a rowKey of 15 the result is the row with rowId
            // 15, or null.
            if(_cursor.moveToFirst()) {
                final int _tmpShelfId;
                _tmpShelfId = _cursor.getInt(_cursorIndexOfShelfId);
                final int _tmpFoldOrder;
                _tmpFoldOrder = _cursor.getInt(_cursorIndexOfFoldOrder);
                final long _tmpRowId;
                // The item's rowId is read back from the row itself, so it equals rowKey whenever
                // a row is found.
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
                _tmp = _cursor.getInt(_cursorIndexOfHasRead);
                // hasRead reflects the latest stored flag; resetReadPosition leaves it untouched,
                // so a reset book can still read as true while its readPercent is 0.
                _tmpHasRead = _tmp != 0;
                final String _tmpReadPosition;
                if (_cursor.isNull(_cursorIndexOfReadPosition)) {
                    _tmpReadPosition = null;
                } else {
                    _tmpReadPosition = _cursor.getString(_cursorIndexOfReadPosition);
                }
                final float _tmpReadPercent;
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
                // lastReadTime comes back exactly as the last write stored it, as a raw long with
                // no conversion.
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
                // One BookItem is built from the single matched row; cursor and query object are
                // freed in finally once it exists.
                _result = new BookItem(_tmpShelfId,_tmpFoldOrder,_tmpRowId,_tmpId,_tmpName,_tmpFilePath,_tmpAuthor,_tmpCoverFilePath,_tmpIsbn,_tmpPublisher,_tmpDrm,_tmpHasRead,_tmpReadPosition,_tmpReadPercent,_tmpReadChapId,_tmpReadChapName,_tmpLastPageTitle,_tmpCharset,_tmpPinYin,_tmpPinYinAll,_tmpReadSummary,_tmpTags,_tmpDownUrl,_tmpLastReadTime,_tmpType,_tmpReadDurationTotal,_tmpChapCount,_tmpUpdateChapCount,_tmpAutoOrder,_tmpIsComplete,_tmpLanguage,_tmpFrom,_tmpAddShelfTime,_tmpCoverUrl,_tmpHasConsumptionRecords,_tmpHasViewed,_tmpIsBraneTo,_tmpExt,_tmpExt2,_tmpExt3,_tmpExt4,_tmpExt5,_tmpExt6,_tmpExt7,_tmpExt8,_tmpExt9,_tmpExt10);
            } else {
                // No row carries rowKey; the caller sees null.
                _result = null;
            }
            return _result;
        } finally {
            // Closes the cursor, then returns the query object to the pool; after release this
            // method must not touch _statement again.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns LiveData that holds the book with this exact filePath, or null while no row has it.
     * It reruns its query after each change to book_table, so it starts emitting the book once a
     * row with this path is inserted and goes back to null when that row is deleted.
     */
    @Override
    public LiveData<BookItem> queryBookItemLiveDataByPath(final String path) {
        // Same SQL as queryBookItemByPath; only when and how often it runs differs.
        final String _sql = "SELECT * FROM book_table WHERE filePath = ?";
        // The query object taken here stays bound to path until finalize releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The path is bound once, when the LiveData is created, and every rerun reuses that
        // binding, so the observed path cannot change for the life of this LiveData. A null path
        // binds SQL NULL, and the LiveData then only ever holds null.
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        // Any write to book_table triggers a rerun, including writes to other books, so observers
        // may receive a fresh but equal BookItem even when this book did not change.
        return __db.getInvalidationTracker().createLiveData(new String[]{"book_table"}, false, new Callable<BookItem>() {
            @Override
            public BookItem call() throws Exception {
                // Each run opens a new cursor for the same bound statement and closes it before
                // returning.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfShelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfId");
                    final int _cursorIndexOfFoldOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "foldOrder");
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
                    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
                    final int _cursorIndexOfCoverFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverFilePath");
                    final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
                    final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
                    final int _cursorIndexOfDrm = CursorUtil.getColumnIndexOrThrow(_cursor, "drm");
                    final int _cursorIndexOfHasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRead");
                    final int _cursorIndexOfReadPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "readPosition");
                    final int _cursorIndexOfReadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "readPercent");
                    final int _cursorIndexOfReadChapId = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapId");
                    final int _cursorIndexOfReadChapName = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapName");
                    final int _cursorIndexOfLastPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageTitle");
                    final int _cursorIndexOfCharset = CursorUtil.getColumnIndexOrThrow(_cursor, "charset");
                    final int _cursorIndexOfPinYin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYin");
                    final int _cursorIndexOfPinYinAll = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYinAll");
                    final int _cursorIndexOfReadSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "readSummary");
                    final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
                    final int _cursorIndexOfDownUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrl");
                    final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfReadDurationTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "readDurationTotal");
                    final int _cursorIndexOfChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapCount");
                    final int _cursorIndexOfUpdateChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "updateChapCount");
                    final int _cursorIndexOfAutoOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "autoOrder");
                    final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
                    final int _cursorIndexOfAddShelfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addShelfTime");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
                    final int _cursorIndexOfHasConsumptionRecords = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConsumptionRecords");
                    final int _cursorIndexOfHasViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasViewed");
                    final int _cursorIndexOfIsBraneTo = CursorUtil.getColumnIndexOrThrow(_cursor, "isBraneTo");
                    final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
                    final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
                    final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
                    final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
                    final int _cursorIndexOfExt5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext5");
                    final int _cursorIndexOfExt6 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext6");
                    final int _cursorIndexOfExt7 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext7");
                    final int _cursorIndexOfExt8 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext8");
                    final int _cursorIndexOfExt9 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext9");
                    final int _cursorIndexOfExt10 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext10");
                    final BookItem _result;
                    // Only the first matching row becomes the value; further rows with the same
                    // path are ignored.
                    if(_cursor.moveToFirst()) {
                        final int _tmpShelfId;
                        _tmpShelfId = _cursor.getInt(_cursorIndexOfShelfId);
                        final int _tmpFoldOrder;
                        _tmpFoldOrder = _cursor.getInt(_cursorIndexOfFoldOrder);
                        final long _tmpRowId;
                        // rowId is part of each emitted value, so an observer can pass an item
                        // carrying this rowId to updateBookItem, and the LiveData will rerun and
                        // emit the updated row.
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
                        _tmp = _cursor.getInt(_cursorIndexOfHasRead);
                        _tmpHasRead = _tmp != 0;
                        final String _tmpReadPosition;
                        if (_cursor.isNull(_cursorIndexOfReadPosition)) {
                            _tmpReadPosition = null;
                        } else {
                            _tmpReadPosition = _cursor.getString(_cursorIndexOfReadPosition);
                        }
                        final float _tmpReadPercent;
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
                        // A new BookItem is built on every rerun, so successive values are
                        // different objects even when the row is unchanged.
                        _result = new BookItem(_tmpShelfId,_tmpFoldOrder,_tmpRowId,_tmpId,_tmpName,_tmpFilePath,_tmpAuthor,_tmpCoverFilePath,_tmpIsbn,_tmpPublisher,_tmpDrm,_tmpHasRead,_tmpReadPosition,_tmpReadPercent,_tmpReadChapId,_tmpReadChapName,_tmpLastPageTitle,_tmpCharset,_tmpPinYin,_tmpPinYinAll,_tmpReadSummary,_tmpTags,_tmpDownUrl,_tmpLastReadTime,_tmpType,_tmpReadDurationTotal,_tmpChapCount,_tmpUpdateChapCount,_tmpAutoOrder,_tmpIsComplete,_tmpLanguage,_tmpFrom,_tmpAddShelfTime,_tmpCoverUrl,_tmpHasConsumptionRecords,_tmpHasViewed,_tmpIsBraneTo,_tmpExt,_tmpExt2,_tmpExt3,_tmpExt4,_tmpExt5,_tmpExt6,_tmpExt7,_tmpExt8,_tmpExt9,_tmpExt10);
                    } else {
                        // null is a real LiveData value here, so observers must treat it as no
                        // such book rather than as a missing update.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the pooled query only when this Callable is garbage collected, which can be
            // long after observers stop watching.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Loads every row of book_table synchronously and returns them as a list, empty when the table
     * is empty. The SQL has no ORDER BY, so the list order is whatever SQLite yields, and callers
     * that need an order must sort the list themselves.
     */
    @Override
    public List<BookItem> queryBookItems() {
        final String _sql = "SELECT * FROM book_table";
        // Zero arguments: the query object is acquired from the pool here and released in finally
        // once the list is built.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Every row is mapped in one pass, so memory use grows with the table; 500 books mean 500
        // BookItem objects in the returned list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfShelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfId");
            final int _cursorIndexOfFoldOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "foldOrder");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfCoverFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverFilePath");
            final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
            final int _cursorIndexOfDrm = CursorUtil.getColumnIndexOrThrow(_cursor, "drm");
            final int _cursorIndexOfHasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRead");
            final int _cursorIndexOfReadPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "readPosition");
            final int _cursorIndexOfReadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "readPercent");
            final int _cursorIndexOfReadChapId = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapId");
            final int _cursorIndexOfReadChapName = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapName");
            final int _cursorIndexOfLastPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageTitle");
            final int _cursorIndexOfCharset = CursorUtil.getColumnIndexOrThrow(_cursor, "charset");
            final int _cursorIndexOfPinYin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYin");
            final int _cursorIndexOfPinYinAll = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYinAll");
            final int _cursorIndexOfReadSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "readSummary");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfDownUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrl");
            final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfReadDurationTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "readDurationTotal");
            final int _cursorIndexOfChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapCount");
            final int _cursorIndexOfUpdateChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "updateChapCount");
            final int _cursorIndexOfAutoOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "autoOrder");
            final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            final int _cursorIndexOfAddShelfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addShelfTime");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfHasConsumptionRecords = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConsumptionRecords");
            final int _cursorIndexOfHasViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasViewed");
            final int _cursorIndexOfIsBraneTo = CursorUtil.getColumnIndexOrThrow(_cursor, "isBraneTo");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
            final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
            final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
            final int _cursorIndexOfExt5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext5");
            final int _cursorIndexOfExt6 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext6");
            final int _cursorIndexOfExt7 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext7");
            final int _cursorIndexOfExt8 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext8");
            final int _cursorIndexOfExt9 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext9");
            final int _cursorIndexOfExt10 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext10");
            // Sized from getCount before iteration; for an empty table getCount is 0 and the
            // method returns an empty ArrayList.
            final List<BookItem> _result = new ArrayList<BookItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BookItem _item;
                final int _tmpShelfId;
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
                // The scratch ints _tmp to _tmp_5 are declared inside the loop body, so each row
                // gets fresh final variables assigned once per iteration.
                final boolean _tmpHasRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHasRead);
                _tmpHasRead = _tmp != 0;
                final String _tmpReadPosition;
                if (_cursor.isNull(_cursorIndexOfReadPosition)) {
                    _tmpReadPosition = null;
                } else {
                    _tmpReadPosition = _cursor.getString(_cursorIndexOfReadPosition);
                }
                final float _tmpReadPercent;
                // readPercent is restored per row; after resetReadPosition every item in this list
                // has 0.0f here.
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
                // Each constructed item is appended in cursor order, matching the row order SQLite
                // returned.
                _item = new BookItem(_tmpShelfId,_tmpFoldOrder,_tmpRowId,_tmpId,_tmpName,_tmpFilePath,_tmpAuthor,_tmpCoverFilePath,_tmpIsbn,_tmpPublisher,_tmpDrm,_tmpHasRead,_tmpReadPosition,_tmpReadPercent,_tmpReadChapId,_tmpReadChapName,_tmpLastPageTitle,_tmpCharset,_tmpPinYin,_tmpPinYinAll,_tmpReadSummary,_tmpTags,_tmpDownUrl,_tmpLastReadTime,_tmpType,_tmpReadDurationTotal,_tmpChapCount,_tmpUpdateChapCount,_tmpAutoOrder,_tmpIsComplete,_tmpLanguage,_tmpFrom,_tmpAddShelfTime,_tmpCoverUrl,_tmpHasConsumptionRecords,_tmpHasViewed,_tmpIsBraneTo,_tmpExt,_tmpExt2,_tmpExt3,_tmpExt4,_tmpExt5,_tmpExt6,_tmpExt7,_tmpExt8,_tmpExt9,_tmpExt10);
                _result.add(_item);
            }
            // Returned after the loop, but finally still runs first, closing the cursor and
            // releasing the query object before the caller gets the list.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * LiveData counterpart of queryBookItems: it holds the full, unordered list of books and is
     * recomputed after any change to book_table. The query object is kept for reruns and released
     * only from finalize.
     */
    @Override
    public LiveData<List<BookItem>> queryBookItemsLiveData() {
        // The SQL is the same as in queryBookItems, but the statement is not released after a run,
        // because the Callable below reuses it.
        final String _sql = "SELECT * FROM book_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"book_table"}, false, new Callable<List<BookItem>>() {
            @Override
            public List<BookItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfShelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfId");
                    final int _cursorIndexOfFoldOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "foldOrder");
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
                    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
                    final int _cursorIndexOfCoverFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverFilePath");
                    final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
                    final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
                    final int _cursorIndexOfDrm = CursorUtil.getColumnIndexOrThrow(_cursor, "drm");
                    final int _cursorIndexOfHasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRead");
                    final int _cursorIndexOfReadPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "readPosition");
                    final int _cursorIndexOfReadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "readPercent");
                    final int _cursorIndexOfReadChapId = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapId");
                    final int _cursorIndexOfReadChapName = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapName");
                    final int _cursorIndexOfLastPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageTitle");
                    final int _cursorIndexOfCharset = CursorUtil.getColumnIndexOrThrow(_cursor, "charset");
                    final int _cursorIndexOfPinYin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYin");
                    final int _cursorIndexOfPinYinAll = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYinAll");
                    final int _cursorIndexOfReadSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "readSummary");
                    final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
                    final int _cursorIndexOfDownUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrl");
                    final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfReadDurationTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "readDurationTotal");
                    final int _cursorIndexOfChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapCount");
                    final int _cursorIndexOfUpdateChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "updateChapCount");
                    final int _cursorIndexOfAutoOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "autoOrder");
                    final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
                    final int _cursorIndexOfAddShelfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addShelfTime");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
                    final int _cursorIndexOfHasConsumptionRecords = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConsumptionRecords");
                    final int _cursorIndexOfHasViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasViewed");
                    final int _cursorIndexOfIsBraneTo = CursorUtil.getColumnIndexOrThrow(_cursor, "isBraneTo");
                    final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
                    final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
                    final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
                    final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
                    final int _cursorIndexOfExt5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext5");
                    final int _cursorIndexOfExt6 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext6");
                    final int _cursorIndexOfExt7 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext7");
                    final int _cursorIndexOfExt8 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext8");
                    final int _cursorIndexOfExt9 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext9");
                    final int _cursorIndexOfExt10 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext10");
                    // Each rerun builds a fresh ArrayList; an observer holding the previous list
                    // keeps a separate object that later reruns do not change.
                    final List<BookItem> _result = new ArrayList<BookItem>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final BookItem _item;
                        final int _tmpShelfId;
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
                        _tmp = _cursor.getInt(_cursorIndexOfHasRead);
                        _tmpHasRead = _tmp != 0;
                        final String _tmpReadPosition;
                        if (_cursor.isNull(_cursorIndexOfReadPosition)) {
                            _tmpReadPosition = null;
                        } else {
                            _tmpReadPosition = _cursor.getString(_cursorIndexOfReadPosition);
                        }
                        final float _tmpReadPercent;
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
                        // lastReadTime is only carried through here; among these readers, only
                        // queryViewedBookItemsLiveData orders by it.
                        final long _tmpLastReadTime;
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
                        _item = new BookItem(_tmpShelfId,_tmpFoldOrder,_tmpRowId,_tmpId,_tmpName,_tmpFilePath,_tmpAuthor,_tmpCoverFilePath,_tmpIsbn,_tmpPublisher,_tmpDrm,_tmpHasRead,_tmpReadPosition,_tmpReadPercent,_tmpReadChapId,_tmpReadChapName,_tmpLastPageTitle,_tmpCharset,_tmpPinYin,_tmpPinYinAll,_tmpReadSummary,_tmpTags,_tmpDownUrl,_tmpLastReadTime,_tmpType,_tmpReadDurationTotal,_tmpChapCount,_tmpUpdateChapCount,_tmpAutoOrder,_tmpIsComplete,_tmpLanguage,_tmpFrom,_tmpAddShelfTime,_tmpCoverUrl,_tmpHasConsumptionRecords,_tmpHasViewed,_tmpIsBraneTo,_tmpExt,_tmpExt2,_tmpExt3,_tmpExt4,_tmpExt5,_tmpExt6,_tmpExt7,_tmpExt8,_tmpExt9,_tmpExt10);
                        _result.add(_item);
                    }
                    // This list becomes the LiveData value; an empty table gives an empty list, so
                    // observers see an empty value instead of null.
                    return _result;
                } finally {
                    // The cursor is closed after each run; the statement stays open for the next.
                    _cursor.close();
                }
            }

            // finalize is the only release point for this LiveData's pooled query, tied to garbage
            // collection of the Callable.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns LiveData of at most 100 books whose hasViewed flag is set, most recent lastReadTime
     * first, recomputed after every change to book_table.
     */
    @Override
    public LiveData<List<BookItem>> queryViewedBookItemsLiveData() {
        // limit 100 caps the list after sorting, so with 150 viewed books only the 100 with the
        // largest lastReadTime values are included and the other 50 are dropped. Ties in
        // lastReadTime have no secondary sort key, so their relative order is up to SQLite.
        final String _sql = "SELECT * FROM book_table where `hasViewed` = '1' order by `lastReadTime` DESC limit 100";
        // No arguments are bound; the filter value and the limit are written into the SQL text
        // itself.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"book_table"}, false, new Callable<List<BookItem>>() {
            @Override
            public List<BookItem> call() throws Exception {
                // The statement runs again each time the tracker reports a change to book_table.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfShelfId = CursorUtil.getColumnIndexOrThrow(_cursor, "shelfId");
                    final int _cursorIndexOfFoldOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "foldOrder");
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
                    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
                    final int _cursorIndexOfCoverFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverFilePath");
                    final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
                    final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
                    final int _cursorIndexOfDrm = CursorUtil.getColumnIndexOrThrow(_cursor, "drm");
                    final int _cursorIndexOfHasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasRead");
                    final int _cursorIndexOfReadPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "readPosition");
                    final int _cursorIndexOfReadPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "readPercent");
                    final int _cursorIndexOfReadChapId = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapId");
                    final int _cursorIndexOfReadChapName = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapName");
                    final int _cursorIndexOfLastPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPageTitle");
                    final int _cursorIndexOfCharset = CursorUtil.getColumnIndexOrThrow(_cursor, "charset");
                    final int _cursorIndexOfPinYin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYin");
                    final int _cursorIndexOfPinYinAll = CursorUtil.getColumnIndexOrThrow(_cursor, "pinYinAll");
                    final int _cursorIndexOfReadSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "readSummary");
                    final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
                    final int _cursorIndexOfDownUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrl");
                    final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfReadDurationTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "readDurationTotal");
                    final int _cursorIndexOfChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapCount");
                    final int _cursorIndexOfUpdateChapCount = CursorUtil.getColumnIndexOrThrow(_cursor, "updateChapCount");
                    final int _cursorIndexOfAutoOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "autoOrder");
                    final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
                    final int _cursorIndexOfAddShelfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addShelfTime");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
                    final int _cursorIndexOfHasConsumptionRecords = CursorUtil.getColumnIndexOrThrow(_cursor, "hasConsumptionRecords");
                    final int _cursorIndexOfHasViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "hasViewed");
                    final int _cursorIndexOfIsBraneTo = CursorUtil.getColumnIndexOrThrow(_cursor, "isBraneTo");
                    final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
                    final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
                    final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
                    final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
                    final int _cursorIndexOfExt5 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext5");
                    final int _cursorIndexOfExt6 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext6");
                    final int _cursorIndexOfExt7 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext7");
                    final int _cursorIndexOfExt8 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext8");
                    final int _cursorIndexOfExt9 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext9");
                    final int _cursorIndexOfExt10 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext10");
                    // The capacity never exceeds 100, because the SQL limit already bounds the row
                    // count.
                    final List<BookItem> _result = new ArrayList<BookItem>(_cursor.getCount());
                    // Rows arrive sorted by descending lastReadTime, so element 0 of the list is
                    // the book with the largest lastReadTime.
                    while(_cursor.moveToNext()) {
                        final BookItem _item;
                        final int _tmpShelfId;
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
                        _tmp = _cursor.getInt(_cursorIndexOfHasRead);
                        _tmpHasRead = _tmp != 0;
                        final String _tmpReadPosition;
                        if (_cursor.isNull(_cursorIndexOfReadPosition)) {
                            _tmpReadPosition = null;
                        } else {
                            _tmpReadPosition = _cursor.getString(_cursorIndexOfReadPosition);
                        }
                        final float _tmpReadPercent;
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
                        // lastReadTime decoded here is the sort key; across the list the values
                        // never increase from one item to the next.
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
                        // Rows pass the filter only when hasViewed matches 1, so this flag decodes
                        // as true for each of them.
                        final boolean _tmpHasViewed;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfHasViewed);
                        _tmpHasViewed = _tmp_4 != 0;
                        final boolean _tmpIsBraneTo;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsBraneTo);
                        _tmpIsBraneTo = _tmp_5 != 0;
                        final String _tmpExt;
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
                        // One BookItem per selected row, in the sorted order the SQL produced.
                        _item = new BookItem(_tmpShelfId,_tmpFoldOrder,_tmpRowId,_tmpId,_tmpName,_tmpFilePath,_tmpAuthor,_tmpCoverFilePath,_tmpIsbn,_tmpPublisher,_tmpDrm,_tmpHasRead,_tmpReadPosition,_tmpReadPercent,_tmpReadChapId,_tmpReadChapName,_tmpLastPageTitle,_tmpCharset,_tmpPinYin,_tmpPinYinAll,_tmpReadSummary,_tmpTags,_tmpDownUrl,_tmpLastReadTime,_tmpType,_tmpReadDurationTotal,_tmpChapCount,_tmpUpdateChapCount,_tmpAutoOrder,_tmpIsComplete,_tmpLanguage,_tmpFrom,_tmpAddShelfTime,_tmpCoverUrl,_tmpHasConsumptionRecords,_tmpHasViewed,_tmpIsBraneTo,_tmpExt,_tmpExt2,_tmpExt3,_tmpExt4,_tmpExt5,_tmpExt6,_tmpExt7,_tmpExt8,_tmpExt9,_tmpExt10);
                        _result.add(_item);
                    }
                    // The list holds between 0 and 100 items.
                    return _result;
                } finally {
                    // Closing the cursor ends this run; the statement is kept for the next.
                    _cursor.close();
                }
            }

            // Releases the query object once the Callable is collected; until then it stays out of
            // the pool.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Clears the reading place of every book in one statement: readPosition becomes an empty
     * string, readChapId and readPercent become 0. The change runs in a transaction, so it lands
     * for all rows or, on an exception, for none, and LiveData readers of book_table rerun after
     * the commit.
     */
    @Override
    public void resetReadPosition() {
        // Checked before acquiring the statement, so a call from within a suspending transaction
        // fails without taking the shared statement.
        __db.assertNotSuspendingTransaction();
        // acquire returns the shared compiled statement, or a new one if another caller currently
        // holds it; release in finally hands it back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetReadPosition.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows changed, which is discarded; with an
            // empty table it changes 0 rows and the method still commits normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // The transaction ends before the statement is released; both happen even when the
            // update throws, in which case the change is rolled back.
            __db.endTransaction();
            __preparedStmtOfResetReadPosition.release(_stmt);
        }
    }

    /**
     * Writes every field of book into the row with the same rowId, in its own transaction. If no
     * row has that rowId nothing is written and no error is raised, because handle's count of
     * changed rows is discarded.
     */
    @Override
    public void updateBookItem(final BookItem book) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A constraint violation makes the OR ABORT statement throw here;
            // setTransactionSuccessful is then skipped and the row keeps its earlier values.
            __updateAdapterOfBookItem.handle(book);
            __db.setTransactionSuccessful();
        } finally {
            // Ending the transaction commits it when marked successful, which also lets the
            // invalidation tracker rerun the LiveData readers over book_table.
            __db.endTransaction();
        }
    }

    /**
     * Reports the type converters this DAO depends on. The list is empty because every column here
     * is read and written directly as a plain number or a String, with no conversion class
     * involved.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
