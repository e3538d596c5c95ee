/*
 * Keeps a reader's shelf books, bookmarks and highlights in the SQLite tables booklist, marklist
 * and highlight, through one lazily created instance that uses the database handle held by
 * Database2. init opens that handle through BookDbHelper, and close drops both the handle and the
 * shared instance, so the next getInstance call builds and opens a fresh one. A highlight can
 * carry a paragraph idea that ParagraphIdeaDao stores in the paragrahIdea table, linked by noteid
 * to the highlight row id. Highlight reads left-join that table when it exists, and queryHighLight
 * turns each joined row into a BookHighLight. The getSQLCreate methods build the create-table
 * statements from column lists.
 */
package app.dallavo;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.torbedor.component.reader.impl.note.highlight.BookHighLight;
import com.torbedor.component.reader.impl.note.idea.ParagraphIdeaBean;
import com.torbedor.utils.LOG;
import com.torbedor.utils.Util;
import reader.note.HighLightHolder;
import ms.Database2;
import app.reader4.BookNote;
import app.reader4.Highlight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Single shared access point for the book tables; every instance method runs against the inherited
 * database handle, so the handle must be opened by init or open before use.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BookDatabase extends Database2 {
    /**
     * Shelf table; its rows are keyed by the autoincrement id, with path unique and bookid as a
     * separate lookup column.
     */
    private final static String TABLE_BOOKLIST = "booklist";
    /**
     * Highlight table; rows are linked to paragraph ideas through paragrahIdea.noteid.
     */
    private final static String TABLE_HIGHLIGHT = "highlight";
    private final static String TABLE_MARKLIST = "marklist";

    /**
     * Volatile so that the double-checked lock in getInstance sees a fully built object; close
     * resets it to null.
     */
    private static volatile BookDatabase instance = null;

    /**
     * Opens the handle at construction; a failure there is only logged, so database can stay null
     * until open is called.
     */
    private BookDatabase() {
        init();
    }

    /**
     * Maps a highlight onto highlight columns. uniquecheck joins bookId, positionS and positionE
     * as text, so bookId 12, positionS "3:40" and positionE "3:90" give "123:403:90", and the
     * UNIQUE column refuses a second row with the same book and range.
     */
    private ContentValues toHighLightValues(BookHighLight bookHighLight) {
        ContentValues v = new ContentValues();
        v.put("summary", bookHighLight.summary);
        v.put("remark", bookHighLight.remark);
        v.put("style", bookHighLight.style);
        v.put("color", bookHighLight.color);
        v.put("bookid", bookHighLight.bookId);
        v.put("positionstart", bookHighLight.positionS);
        v.put("positionend", bookHighLight.positionE);
        v.put("positionstartL", bookHighLight.positionSL);
        v.put("positionendL", bookHighLight.positionEL);
        v.put("uniquecheck", bookHighLight.bookId + bookHighLight.positionS + bookHighLight.positionE);
        return v;
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps the common path lock-free, and
     * the second test inside the lock stops two threads from each building an instance.
     */
    public static BookDatabase getInstance() {
        if (instance == null) {
            synchronized (BookDatabase.class) {
                if (instance == null) {
                    instance = new BookDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Joins each ColumnDef as "name type" with commas, giving "create table if not exists openmode
     * (id integer primary key autoincrement ,bookId integer,...);". It is static, so the SQL can
     * be built without an instance.
     */
    public static String getSQLCreateOpenMode() {
        ArrayList<Database2.ColumnDef> colDefs = new ArrayList<>();
        colDefs.add(new Database2.ColumnDef("id", "integer primary key autoincrement "));
        colDefs.add(new Database2.ColumnDef("bookId", "integer"));
        colDefs.add(new Database2.ColumnDef("initialOpenType", "integer"));
        colDefs.add(new Database2.ColumnDef("customOpenType", "integer"));
        colDefs.add(new Database2.ColumnDef("readType", "integer"));
        colDefs.add(new Database2.ColumnDef("screenMode", "integer"));
        StringBuilder buffer = new StringBuilder();
        buffer.append("create table if not exists ").append("openmode").append(" (");
        for (int i = 0, length = colDefs.size(); i < length; i++) {
            Database2.ColumnDef def = colDefs.get(i);
            if (def == null) {
                continue;
            }
            buffer.append(def.name).append(" ").append(def.type);
            if (i != length - 1) {
                buffer.append(",");
            }
        }
        buffer.append(");");
        return buffer.toString();
    }

    /**
     * Synchronized with open so that closing and reopening cannot interleave; clearing instance
     * forces getInstance to construct a new object, whose constructor calls init again.
     */
    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
            instance = null;
        }
    }

    public void createOpenModeTB() {
        execSQL(getSQLCreateOpenMode());
    }

    /**
     * Matches the bookid column, not the row id. Any exception is swallowed and reported as false,
     * the same as when no row matched.
     */
    public boolean deleteBookByBookId(long bookId) {
        boolean result = false;
        try {
            int ret = delete(TABLE_BOOKLIST, "bookid=" + bookId, null);
            result = ret > 0;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The path is passed as a bound argument, so quotes in a file path need no escaping.
     */
    public boolean deleteBookByBookPath(String filePath) {
        boolean result = false;
        try {
            int ret = delete(TABLE_BOOKLIST, "path=?", new String[]{filePath});
            result = ret > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes one bookmark by its autoincrement row id; true only when a row was removed.
     */
    public boolean deleteBookMark(long noteId) {
        return delete(TABLE_MARKLIST, "id=" + noteId, null) > 0;
    }

    /**
     * Builds a comma list of note ids, for example notes 4, 9 and 15 give "id in (4,9,15)". The
     * trailing comma is trimmed only when at least one id was appended.
     */
    public boolean deleteBookMarks(ArrayList<BookNote> noteIds) {
        boolean result;

        StringBuilder s = new StringBuilder();
        for (BookNote note : noteIds) {
            s.append(note.noteId).append(",");
        }
        if (s.length() > 0) {
            s.deleteCharAt(s.length() - 1);
        }
        int ret = delete(TABLE_MARKLIST, "id in (" + s + ")", null);
        result = ret > 0;
        return result;
    }

    /**
     * The result reflects only the highlight row. The linked ideas are then removed by noteid, and
     * a failure there is ignored so it cannot change the returned value.
     */
    public boolean deleteHighLight(long noteId) {
        boolean ret;
        int deletedRows = delete(TABLE_HIGHLIGHT, "id=" + noteId, null);
        ret = deletedRows > 0;
        try {
            ParagraphIdeaDao.getInstance().delete("noteid=?", new String[]{String.valueOf(noteId)});
        } catch (Exception e) {
        }
        // Debug trace of the note id and whether a highlight row was deleted.
        LOG.D("BBF", noteId + ".." + ret);
        return ret;
    }

    /**
     * Clears every highlight of a book, then its ideas straight from paragrahIdea by ideaBookId
     * rather than through ParagraphIdeaDao; as with single deletes, an idea failure does not
     * affect the result.
     */
    public boolean deleteHighLightByBookId(long bookId) {
        boolean ret;
        int deletedRows = delete(TABLE_HIGHLIGHT, "bookid=" + bookId, null);
        ret = deletedRows > 0;
        try {
            delete("paragrahIdea", "ideaBookId=" + bookId, null);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Shelf schema. path is UNIQUE, so inserting a second book with the same file path fails. The
     * ext_book_txt and ext_book_int columns are generic text and integer slots.
     */
    public String getSQLCreateBookList() {
        ArrayList<Database2.ColumnDef> colDefs = new ArrayList<>();
        colDefs.add(new Database2.ColumnDef("id", "integer primary key autoincrement"));
        colDefs.add(new Database2.ColumnDef("path", "text UNIQUE"));
        colDefs.add(new Database2.ColumnDef("name", "text"));
        colDefs.add(new Database2.ColumnDef("type", "text"));
        colDefs.add(new Database2.ColumnDef("coverpath", "text"));
        colDefs.add(new Database2.ColumnDef("coverusedef", "integer"));
        colDefs.add(new Database2.ColumnDef("charset", "text"));
        colDefs.add(new Database2.ColumnDef("pinyin", "text"));
        colDefs.add(new Database2.ColumnDef("readposition", "text"));
        colDefs.add(new Database2.ColumnDef("readpercent", "real"));
        colDefs.add(new Database2.ColumnDef("readcatalogindex", "integer"));
        colDefs.add(new Database2.ColumnDef("readlasttime", "text"));
        colDefs.add(new Database2.ColumnDef("readtotaltime", "integer"));
        colDefs.add(new Database2.ColumnDef("readsummary", "text"));
        colDefs.add(new Database2.ColumnDef("readzoom", "integer"));
        colDefs.add(new Database2.ColumnDef("readoffsetx", "text"));
        colDefs.add(new Database2.ColumnDef("readoffsety", "text"));
        colDefs.add(new Database2.ColumnDef("author", "text"));
        colDefs.add(new Database2.ColumnDef("bookid", "integer"));
        colDefs.add(new Database2.ColumnDef("collectionid", "text"));
        colDefs.add(new Database2.ColumnDef("isbn", "text"));
        colDefs.add(new Database2.ColumnDef("pubisher", "text"));
        colDefs.add(new Database2.ColumnDef("publishdate", "text"));
        colDefs.add(new Database2.ColumnDef("class", "text"));
        colDefs.add(new Database2.ColumnDef("tags", "text"));
        colDefs.add(new Database2.ColumnDef("downurl", "text"));
        colDefs.add(new Database2.ColumnDef("downtotalsize", "integer"));
        colDefs.add(new Database2.ColumnDef("shelfweight", "integer"));
        colDefs.add(new Database2.ColumnDef("shelfcandel", "integer"));
        colDefs.add(new Database2.ColumnDef("shelfhide", "integer"));
        colDefs.add(new Database2.ColumnDef("downstatus", "integer"));
        colDefs.add(new Database2.ColumnDef("newchapcount", "integer"));
        colDefs.add(new Database2.ColumnDef("autoorder", "integer"));
        colDefs.add(new Database2.ColumnDef("bookstatus", "integer"));
        colDefs.add(new Database2.ColumnDef("totalpercent", "integer"));
        colDefs.add(new Database2.ColumnDef("downloadover", "integer"));

        colDefs.add(new Database2.ColumnDef("ext_book_txt1", "text"));
        colDefs.add(new Database2.ColumnDef("ext_book_txt2", "text"));
        colDefs.add(new Database2.ColumnDef("ext_book_txt3", "text"));
        colDefs.add(new Database2.ColumnDef("ext_book_txt4", "text"));
        colDefs.add(new Database2.ColumnDef("ext_book_txt5", "text"));
        colDefs.add(new Database2.ColumnDef("ext_book_txt6", "text"));
        colDefs.add(new Database2.ColumnDef("ext_book_txt7", "text"));
        colDefs.add(new Database2.ColumnDef("ext_book_txt8", "text"));
        colDefs.add(new Database2.ColumnDef("ext_book_txt9", "text"));
        colDefs.add(new Database2.ColumnDef("ext_book_txt10", "text"));

        colDefs.add(new Database2.ColumnDef("ext_book_int1", "integer"));
        colDefs.add(new Database2.ColumnDef("ext_book_int2", "integer"));
        colDefs.add(new Database2.ColumnDef("ext_book_int3", "integer"));
        colDefs.add(new Database2.ColumnDef("ext_book_int4", "integer"));
        colDefs.add(new Database2.ColumnDef("ext_book_int5", "integer"));
        colDefs.add(new Database2.ColumnDef("ext_book_int6", "integer"));
        colDefs.add(new Database2.ColumnDef("ext_book_int7", "integer"));
        colDefs.add(new Database2.ColumnDef("ext_book_int8", "integer"));
        colDefs.add(new Database2.ColumnDef("ext_book_int9", "integer"));
        colDefs.add(new Database2.ColumnDef("ext_book_int10", "integer"));

        colDefs.add(new Database2.ColumnDef("infos", "text"));

        StringBuilder buffer = new StringBuilder();
        // Same join as the other schema builders: a comma after every column except the last, then
        // ");".
        buffer.append("create table if not exists ").append(TABLE_BOOKLIST).append(" (");
        for (int i = 0, length = colDefs.size(); i < length; i++) {
            Database2.ColumnDef def = colDefs.get(i);
            if (def == null) {
                continue;
            }
            buffer.append(def.name).append(" ").append(def.type);
            if (i != length - 1) {
                buffer.append(",");
            }
        }
        buffer.append(");");
        return buffer.toString();
    }

    /**
     * Highlight schema; uniquecheck here is the text that toHighLightValues builds from book id
     * and both positions.
     */
    public String getSQLCreateHighLightList() {
        ArrayList<Database2.ColumnDef> colDefs = new ArrayList<>();
        colDefs.add(new Database2.ColumnDef("id", "integer primary key autoincrement"));
        colDefs.add(new Database2.ColumnDef("bookid", "integer"));
        colDefs.add(new Database2.ColumnDef("uniquecheck", "text UNIQUE"));
        colDefs.add(new Database2.ColumnDef("summary", "text"));
        colDefs.add(new Database2.ColumnDef("remark", "text"));
        colDefs.add(new Database2.ColumnDef("style", "integer"));
        colDefs.add(new Database2.ColumnDef("color", "integer"));
        colDefs.add(new Database2.ColumnDef("positionstart", "text"));
        colDefs.add(new Database2.ColumnDef("positionend", "text"));
        colDefs.add(new Database2.ColumnDef("positionstartL", "integer"));
        colDefs.add(new Database2.ColumnDef("positionendL", "integer"));
        StringBuilder buffer = new StringBuilder();
        buffer.append("create table if not exists ").append(TABLE_HIGHLIGHT).append(" (");
        for (int i = 0, length = colDefs.size(); i < length; i++) {
            Database2.ColumnDef def = colDefs.get(i);
            if (def == null) {
                continue;
            }
            buffer.append(def.name).append(" ").append(def.type);
            if (i != length - 1) {
                buffer.append(",");
            }
        }
        buffer.append(");");
        return buffer.toString();
    }

    /**
     * Bookmark schema; uniquecheck holds book id followed by position, written by insertBookMark
     * and looked up by queryByUniQuecheckBookMarkExsit.
     */
    public String getSQLCreateMarkList() {
        ArrayList<Database2.ColumnDef> colDefs = new ArrayList<>();
        colDefs.add(new Database2.ColumnDef("id", "integer primary key autoincrement"));
        colDefs.add(new Database2.ColumnDef("uniquecheck", "text UNIQUE"));
        colDefs.add(new Database2.ColumnDef("markbookid", "integer"));
        colDefs.add(new Database2.ColumnDef("marksummary", "text"));
        colDefs.add(new Database2.ColumnDef("markposition", "text"));
        colDefs.add(new Database2.ColumnDef("markpercent", "text"));
        colDefs.add(new Database2.ColumnDef("markstyle", "integer"));
        colDefs.add(new Database2.ColumnDef("marktime", "text"));
        StringBuilder buffer = new StringBuilder();
        buffer.append("create table if not exists ").append(TABLE_MARKLIST).append(" (");
        for (int i = 0, length = colDefs.size(); i < length; i++) {
            Database2.ColumnDef def = colDefs.get(i);
            if (def == null) {
                continue;
            }
            buffer.append(def.name).append(" ").append(def.type);
            if (i != length - 1) {
                buffer.append(",");
            }
        }
        buffer.append(");");
        return buffer.toString();
    }

    /**
     * Opens the writable handle only when none is held, so repeated calls reuse it; any Throwable
     * is logged and leaves database as it was.
     */
    @Override
    public void init() {
        try {
            if (database == null) {
                database = BookDbHelper.getInstance().getWritableDatabase();
            }
        } catch (Throwable t) {
            LOG.e(t);
        }
    }

    /**
     * Shorthand for insertBook(book, true).
     */
    public synchronized long insertBook(Book2 book) {
        return insertBook(book, true);
    }

    /**
     * Synchronized so concurrent bookmark inserts do not interleave. uniquecheck is bookId
     * directly followed by position, for example 7 and "120" give "7120".
     */
    public synchronized long insertBookMark(BookNote note) {
        ContentValues v = new ContentValues();
        v.put("markbookid", note.bookId);
        v.put("marksummary", note.summary);
        v.put("markposition", note.position);
        v.put("markpercent", note.percent);
        v.put("markstyle", note.style);
        v.put("marktime", note.date);
        // The empty string forces text concatenation; without it, bookId and position would not be
        // joined as text in this order.
        v.put("uniquecheck", note.bookId + "" + note.position);
        return insert(TABLE_MARKLIST, null, v);
    }

    /**
     * Fills in defaults before writing: a zero style becomes the current time and a zero color
     * becomes 0xFFFF7200. style serves as the highlight's timestamp, the same value
     * updateHighLight refreshes and queryHighLightByKeyID sorts on.
     */
    public long insertHighLight(BookHighLight bookHighLight) {
        bookHighLight.style = bookHighLight.style == 0 ? System.currentTimeMillis() : bookHighLight.style;
        bookHighLight.color = bookHighLight.color == 0 ? 0xFFFF7200 : bookHighLight.color;
        long id = -1;
        // Only building the values and the insert are locked; the idea is written after the lock
        // is released.
        synchronized (this) {
            ContentValues v = toHighLightValues(bookHighLight);
            id = insert(TABLE_HIGHLIGHT, null, v);
        }

        // The idea is stored only once the highlight row exists, and its notesId is set to the new
        // row id so later joins on a.id=b.noteid find it.
        if (id != -1) {
            if (bookHighLight.mIdea != null) {
                bookHighLight.mIdea.notesId = id;
                ParagraphIdeaDao.getInstance().insert(bookHighLight.mIdea);
            }
        }

        return id;

    }

    /**
     * Reopens through init only when the handle is not open, so calling open on an open database
     * does nothing.
     */
    @Override
    public synchronized void open() {
        if (!isOpen()) {
            init();
        }
    }

    /**
     * Reads every shelf row through Book2.buildByCursor. On an exception the books read so far are
     * still returned and the cursor is closed in finally.
     */
    public ArrayList<Book2> queryALLBook() {
        ArrayList<Book2> arrayList = new ArrayList<Book2>();
        Cursor cursor = null;
        try {
            // Goes through getInstance() rather than this, so after close the query runs on the
            // newly built instance.
            cursor = getInstance().execRawQuery("select * from " + TABLE_BOOKLIST);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Book2 book = Book2.buildByCursor(cursor);
                    arrayList.add(book);
                }
            }
        } catch (Exception e) {
            LOG.e(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Returns the first row whose path equals filePath or whose bookid equals bookId; null when
     * nothing matches or the query throws.
     */
    public Book2 queryBook(String filePath, String bookId) {
        Book2 book2 = null;
        Cursor cursor = null;
        try {
            cursor = query(TABLE_BOOKLIST, null, "path=? or bookid=?", new String[]{filePath, bookId}, null, null, null);
            if (cursor.moveToFirst()) {
                book2 = Book2.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return book2;
    }

    /**
     * Looks up by the bookid column; queryBook(long) is the lookup by row id.
     */
    public Book2 queryBookById(long bookId) {
        Book2 book2 = null;
        Cursor cursor = null;
        try {
            cursor = query(TABLE_BOOKLIST, null, "bookid=" + bookId, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                book2 = Book2.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return book2;
    }

    /**
     * Path is bound as an argument; only the first match is used, and the UNIQUE path column
     * allows at most one.
     */
    public Book2 queryBookByPath(String filepath) {
        Book2 book2 = null;
        Cursor cursor = null;
        try {
            cursor = query(TABLE_BOOKLIST, null, "path=?", new String[]{filepath}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                book2 = Book2.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return book2;
    }

    /**
     * Newest bookmarks first by marktime. markpercent is stored as text and read back as a float,
     * and marktime is read as a long.
     */
    @SuppressLint("Range")
    public ArrayList<BookNote> queryBookMarks(long bookId) {
        BookNote note;
        ArrayList<BookNote> noteArrayList = new ArrayList<>();
        Cursor c = query(TABLE_MARKLIST, null, "markbookid=" + bookId, null, null, null, "marktime DESC");
        try {
            while (c.moveToNext()) {
                note = new BookNote();
                note.noteId = c.getLong(c.getColumnIndex("id"));
                note.bookId = c.getLong(c.getColumnIndex("markbookid"));
                note.position = c.getString(c.getColumnIndex("markposition"));
                note.percent = c.getFloat(c.getColumnIndex("markpercent"));
                note.summary = c.getString(c.getColumnIndex("marksummary"));
                note.style = c.getInt(c.getColumnIndex("markstyle"));
                note.date = c.getLong(c.getColumnIndex("marktime"));
                noteArrayList.add(note);
            }
            // The cursor is closed here only after the loop completes; the catch only logs, and
            // the bookmarks read so far are returned.
            c.close();
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }
        return noteArrayList;
    }

    /**
     * Builds the IN list from the ids, for example {3, 8} gives "(3,8)"; firsts skips the comma
     * before the first id.
     */
    public List<Book2> queryBooksByIds(int[] ids) {
        StringBuilder where = new StringBuilder();
        where.append("(");
        boolean firsts = true;
        for (int id : ids) {
            if (firsts) {
                firsts = false;
            } else {
                where.append(",");
            }
            where.append(id);
        }
        where.append(")");
        List<Book2> books = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = query(TABLE_BOOKLIST, null, "bookid in " + where.toString(), null, null, null, null);
            // The null test is part of the loop condition, so a null cursor yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                Book2 book2 = Book2.buildByCursor(cursor);
                books.add(book2);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return books;
    }

    /**
     * Rebuilds the key the same way insertBookMark does (book id followed by position), so it
     * reports whether a bookmark at that spot already exists.
     */
    public boolean queryByUniQuecheckBookMarkExsit(long bookid, String position) {
        Cursor c = query(TABLE_MARKLIST, null, "uniquecheck =?", new String[]{bookid + position}, null, null, null);
        boolean exist = c.getCount() > 0;
        c.close();
        return exist;
    }

    /**
     * Fills a highlight from the cursor's current row, which may come from the plain table or the
     * paragrahIdea join, and attaches whatever idea ParagraphIdeaDao.parseBean reads from that
     * same row. It applies the same style and color defaults as insertHighLight, so stored zeros
     * come back as the current time and 0xFFFF7200.
     */
    @SuppressLint("Range")
    public void queryHighLight(BookHighLight bookHighLight, Cursor c) {

        bookHighLight.id = c.getLong(c.getColumnIndex("id"));
        bookHighLight.bookId = c.getLong(c.getColumnIndex("bookid"));
        bookHighLight.style = c.getLong(c.getColumnIndex("style"));
        bookHighLight.color = c.getInt(c.getColumnIndex("color"));
        bookHighLight.positionSL = c.getLong(c.getColumnIndex("positionstartL"));
        bookHighLight.positionEL = c.getLong(c.getColumnIndex("positionendL"));

        bookHighLight.summary = c.getString(c.getColumnIndex("summary"));
        bookHighLight.remark = c.getString(c.getColumnIndex("remark"));
        bookHighLight.positionS = c.getString(c.getColumnIndex("positionstart"));
        bookHighLight.positionE = c.getString(c.getColumnIndex("positionend"));
        // markType is derived from the fields just read, so it must stay after them.
        bookHighLight.markType = bookHighLight.getType();

        bookHighLight.style = bookHighLight.style == 0 ? System.currentTimeMillis() : bookHighLight.style;
        bookHighLight.color = bookHighLight.color == 0 ? 0xFFFF7200 : bookHighLight.color;
        bookHighLight.mIdea = ParagraphIdeaDao.getInstance().parseBean(c);

    }

    /**
     * Shorthand that includes the joined idea when the paragrahIdea table exists.
     */
    public BookHighLight queryHighLightByKeyID(long id) {
        return queryHighLightByKeyID(id, true);
    }

    /**
     * Returns the raw cursor, which the caller must close; for example ids {5, 7} select "id in
     * (5,7)".
     */
    public Cursor queryHighLightByKeyIds(long[] ids) {
        StringBuilder where = new StringBuilder();
        where.append("(");
        boolean firsts = true;
        for (long id : ids) {
            if (firsts) {
                firsts = false;
            } else {
                where.append(",");
            }
            where.append(id);
        }
        where.append(")");
        return query(TABLE_HIGHLIGHT, null, "id in " + where.toString(), null, null, null, null);
    }

    /**
     * Returns chapterId -> paragraphId -> holder of that paragraph's highlights for a book; null
     * when paragrahIdea does not exist or the query fails before the map is created.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, HashMap<Double, HighLightHolder>> queryHighLightMap(long bookId) {
        String where = " where bookid=" + bookId + "";
        ArrayList<BookHighLight> highLights = new ArrayList<>();

        Cursor c = null;
        HashMap<Integer, HashMap<Double, HighLightHolder>> allDatas = null;
        try {
            if (!isTBExist("paragrahIdea")) {
                return null;
            }
            // Left join, then chapterId != 0. Highlights without an idea get a null chapterId, and
            // a null comparison is not true, so those rows are dropped along with chapter 0.
            c = rawQuery("select * from (select * from " + TABLE_HIGHLIGHT + " " + where
                    + ") a left join paragrahIdea b on a.id=b.noteid where chapterId !=0  order by chapterId,paragraphId", null);

            allDatas = new HashMap<>();
            // -1 marks "no chapter yet", so the first row always opens a chapter map.
            int lastindex = -1;
            // Paragraph ids are compared across chapters. With rows
            // (1,2.0),(1,2.0),(1,5.0),(3,2.0), the second row joins the first holder, the third
            // opens a holder for 5.0, and the fourth opens chapter 3 with lastitem still 2.0, so
            // no holder is made here.
            double lastitem = 0;
            HashMap<Double, HighLightHolder> tempItem = null;
            HighLightHolder childtempItem = null;

            // rows are ordered by chapter, then paragraph; group them into chapter -> paragraph -> holder
            while (c.moveToNext()) {
                BookHighLight hl = new BookHighLight();
                queryHighLight(hl, c);
                if (hl.mIdea != null && hl.mIdea.chapterId != 0) {
                    if (lastindex != hl.mIdea.chapterId) {
                        lastindex = hl.mIdea.chapterId;
                        tempItem = new HashMap<>();
                        allDatas.put(lastindex, tempItem);
                        childtempItem = null;
                    }
                    if (lastitem != hl.mIdea.paragraphId) {
                        lastitem = hl.mIdea.paragraphId;
                        childtempItem = new HighLightHolder();
                        tempItem.put(lastitem, childtempItem);
                    }
                    // Covers that last case and a first paragraph id of 0: the chapter change
                    // reset childtempItem, so a holder is created and mapped under the row's
                    // paragraph id.
                    if (childtempItem == null) {
                        childtempItem = new HighLightHolder();
                        tempItem.put(hl.mIdea.paragraphId, childtempItem);
                    }
                    childtempItem.add(hl);
                }
            }
            c.close();

        } catch (Throwable e) {
            LOG.E("log", e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return allDatas;
    }

    /**
     * Lightweight read that fills only the row id, both position pairs and the remark of each
     * highlight, and returns them as Highlight. The list is null if reading rows fails, and also
     * if the query itself throws, because the outer catch leaves it unset.
     */
    @SuppressLint("Range")
    public ArrayList<Highlight> queryHighLights(long bookId) {
        ArrayList<Highlight> highlightArrayList = null;

        try {
            Cursor cursor = query(TABLE_HIGHLIGHT, null, "bookid=" + bookId, null, null, null, null);
            try {
                highlightArrayList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    BookHighLight highLight = new BookHighLight();
                    highLight.id = cursor.getLong(cursor.getColumnIndex("id"));
                    highLight.positionSL = cursor.getLong(cursor.getColumnIndex("positionstartL"));
                    highLight.positionEL = cursor.getLong(cursor.getColumnIndex("positionendL"));
                    highLight.positionS = cursor.getString(cursor.getColumnIndex("positionstart"));
                    highLight.positionE = cursor.getString(cursor.getColumnIndex("positionend"));
                    highLight.remark = cursor.getString(cursor.getColumnIndex("remark"));
                    highLight.markType = highLight.getType();
                    // color is never read from the cursor here, so the default color rule decides
                    // the value.
                    highLight.color = highLight.color == 0 ? 0xFFFF7200 : highLight.color;
                    highlightArrayList.add(highLight);
                }
            } catch (Exception e) {
                LOG.e(e);
                highlightArrayList = null;
            } finally {
                Util.close(cursor);
            }
        } catch (Exception e) {
        }
        return highlightArrayList;
    }

    /**
     * The filter is passed with a leading space, so it can be appended straight after the table
     * name.
     */
    public ArrayList<BookHighLight> queryHighLightsList(long bookId) {
        return queryHighLightsList(" where bookid=" + bookId, null);
    }

    /**
     * Strips 《 and 》 from the name, as insertBook does, then updates the row whose id equals
     * book.lastPosition. Returns the updated row count, or -1 when building values or updating
     * throws.
     */
    public int updateBook(Book2 book) {
        LOG.I("LOG", "UpdateBook:" + book.name + " BookId:" + book.fileType + " Path:" + book.filePath);
        int ret = -1;
        if (book.name != null) {
            book.name = book.name.replace("《", "").replace("》", "");
        }
        try {
            ContentValues v = Book2.toContentValue(book);
            ret = update(TABLE_BOOKLIST, v, "id=" + book.lastPosition, null);
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }
        return ret;
    }

    public int updateHighLight(BookHighLight bookHighLight) {
        return updateHighLight(bookHighLight, true);
    }

    /**
     * With changeTime the style timestamp is reset to now, so the highlight sorts as newest; the
     * same default color rule as insertHighLight applies. The idea is re-linked to this highlight
     * id and passed to ParagraphIdeaDao.insert, not updated.
     */
    public int updateHighLight(BookHighLight bookHighLight, boolean changeTime) {
        int ret = 0;
        if (changeTime)
            bookHighLight.style = System.currentTimeMillis();
        bookHighLight.color = bookHighLight.color == 0 ? 0xFFFF7200 : bookHighLight.color;
        try {
            synchronized (this) {
                ContentValues v = toHighLightValues(bookHighLight);
                ret = update(TABLE_HIGHLIGHT, v, "id=" + bookHighLight.id, null);
            }
            if (bookHighLight.mIdea != null) {
                bookHighLight.mIdea.notesId = bookHighLight.id;
                ParagraphIdeaDao.getInstance().insert(bookHighLight.mIdea);
            }
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
        }
        return ret;
    }

    /**
     * Null books return -1 without touching the table. The name loses its 《 and 》 brackets, so
     * "《Title》" is stored as "Title".
     */
    public synchronized long insertBook(Book2 book, boolean select) {
        if (book == null) {
            return -1;
        }
        if (book.name != null) {
            book.name = book.name.replace("《", "").replace("》", "");
        }
        ContentValues v = Book2.toContentValue(book);
        return insert(TABLE_BOOKLIST, null, v);
    }

    /**
     * Uses the paragrahIdea join only when that table exists and needIdea is set; otherwise it
     * reads the plain row. Only the first row is used, and null is returned when none matches.
     */
    public BookHighLight queryHighLightByKeyID(long id, boolean needIdea) {
        Cursor cursor;
        if (isTBExist("paragrahIdea") && needIdea) {
            cursor = rawQuery("select * from (select * from " + TABLE_HIGHLIGHT + " where id=" + id + ") a left join paragrahIdea b on a.id=b.noteid", null);
        } else {
            cursor = query(TABLE_HIGHLIGHT, null, "id=" + id, null, null, null, "style DESC");
        }
        BookHighLight hl = null;
        if (cursor.moveToFirst()) {
            hl = new BookHighLight();
            queryHighLight(hl, cursor);
        }
        cursor.close();
        return hl;
    }

    /**
     * where is placed inside the subquery, for example " where bookid=5". ChapterUnionWhere is
     * appended after the join and only when paragrahIdea exists. Null or empty arguments become
     * empty strings, so the query then returns all highlights.
     */
    public ArrayList<BookHighLight> queryHighLightsList(String where, String ChapterUnionWhere) {
        if (TextUtils.isEmpty(where)) {
            where = "";
        }
        if (TextUtils.isEmpty(ChapterUnionWhere)) {
            ChapterUnionWhere = "";
        }

        ArrayList<BookHighLight> highLights = new ArrayList<>();
        Cursor c = null;
        try {
            c = rawQuery(isTBExist("paragrahIdea") ?
                            "select * from (select * from " + TABLE_HIGHLIGHT + " " + where + ") a left join paragrahIdea b on a.id=b.noteid" + ChapterUnionWhere
                            : "select * from " + TABLE_HIGHLIGHT + " " + where
                    , null);
            // Every returned row becomes a BookHighLight through queryHighLight; an error stops
            // the loop and keeps what was read.
            while (c.moveToNext()) {
                BookHighLight hl = new BookHighLight();
                queryHighLight(hl, c);
                highLights.add(hl);
            }
        } catch (Throwable e) {
            LOG.E("log", e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return highLights;
    }

    /**
     * Removes all bookmarks of one book; true when at least one row went.
     */
    public boolean deleteBookMarks(long bookId) {
        return delete(TABLE_MARKLIST, "markbookid=" + bookId, null) > 0;
    }

    /**
     * Looks up a shelf row by its autoincrement id, returning null when none matches or the query
     * throws.
     */
    public Book2 queryBook(long id) {
        Book2 book2 = null;
        Cursor cursor = null;
        // Before the lookup, shelf rows with no path are purged from the table, so each call can
        // also delete rows.
        getInstance().execSQL("delete from " + TABLE_BOOKLIST + " where path is null");
        try {
            cursor = query(TABLE_BOOKLIST, null, "id=" + id, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                book2 = Book2.buildByCursor(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return book2;
    }

}
