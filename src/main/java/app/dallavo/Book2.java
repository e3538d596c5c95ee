/*
 * Book record extending the reader's book model with extra fields, plus static converters between
 * it and a database row. buildByCursor reads one cursor row into a new instance, while
 * toContentValue and toBookListContentValues build maps for writing; the column names on both
 * sides are fixed strings that must match the table's columns. The two write maps differ slightly:
 * toContentValue writes bookstatus and infos but no pinyin, and toBookListContentValues writes
 * pinyin but neither bookstatus nor infos.
 */
package app.dallavo;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.lifecycle.LifecycleOwner;

public class Book2 extends app.reader4.Book2 {
    /**
     * Written only by toContentValue under the infos column; buildByCursor does not read it back.
     */
    public String infos;
    /**
     * Two spare integer slots stored in the ext_book_int1 and ext_book_int2 columns; all three
     * converters read or write them.
     */
    protected int extBookInt1;
    protected int extBookInt2;
    /**
     * None of the converters touch this field, so it never becomes part of a row.
     */
    public LifecycleOwner lifecycleOwner;

    public Book2() {

    }

    /**
     * The cursor must already be positioned on a row and carry every column named below. Each
     * value is fetched by looking up the column index from its name, and which field it fills is
     * fixed by this mapping rather than by matching names; for example, type goes to rank and
     * readlasttime goes to fileId.
     */
    public static Book2 buildByCursor(Cursor c) {
        Book2 book = new Book2();

        // The id column lands in lastPosition.
        book.lastPosition = c.getInt(c.getColumnIndex("id"));
        book.name = c.getString(c.getColumnIndex("name"));
        book.filePath = c.getString(c.getColumnIndex("path"));
        book.rank = c.getInt(c.getColumnIndex("type"));
        book.cover = c.getString(c.getColumnIndex("coverpath"));
        // Integer flags become booleans by testing for a positive value, so 0 and negative values
        // both read as false.
        book.isSelected = c.getInt(c.getColumnIndex("coverusedef")) > 0;
        book.sortKey = c.getString(c.getColumnIndex("charset"));
        book.hash = c.getString(c.getColumnIndex("pinyin"));
        book.code = c.getString(c.getColumnIndex("readposition"));
        book.progress = c.getFloat(c.getColumnIndex("readpercent"));
        book.chapterCount = c.getInt(c.getColumnIndex("readcatalogindex"));
        book.tags = c.getString(c.getColumnIndex("readsummary"));
        book.fileId = c.getLong(c.getColumnIndex("readlasttime"));
        book.chapterIndex = c.getInt(c.getColumnIndex("readtotaltime"));
        book.loadState = c.getInt(c.getColumnIndex("readzoom"));
        book.ratio = c.getFloat(c.getColumnIndex("readoffsetx"));
        book.rating = c.getFloat(c.getColumnIndex("readoffsety"));
        book.publisher = c.getString(c.getColumnIndex("author"));
        book.summary = c.getString(c.getColumnIndex("isbn"));
        // bookid is read as a long and narrowed to int, so values outside int range lose their
        // high bits.
        book.fileType = (int) c.getLong(c.getColumnIndex("bookid"));
        book.category = c.getString(c.getColumnIndex("pubisher"));
        book.language = c.getString(c.getColumnIndex("publishdate"));
        book.groupName = c.getString(c.getColumnIndex("class"));
        book.subtitle = c.getString(c.getColumnIndex("tags"));
        book.width = c.getInt(c.getColumnIndex("downstatus"));
        book.height = c.getInt(c.getColumnIndex("downtotalsize"));
        book.isChecked = c.getInt(c.getColumnIndex("shelfcandel")) > 0 ? true : false;
        book.pageCount = c.getInt(c.getColumnIndex("shelfweight"));
        book.isLocal = c.getInt(c.getColumnIndex("shelfhide")) > 0 ? true : false;
        book.lastChapter = c.getInt(c.getColumnIndex("newchapcount"));
        book.readCount = c.getInt(c.getColumnIndex("autoorder"));
        book.status = c.getInt(c.getColumnIndex("bookstatus"));

        book.extBookInt1 = c.getInt(c.getColumnIndex("ext_book_int1"));
        book.extBookInt2 = c.getInt(c.getColumnIndex("ext_book_int2"));
        return book;
    }

    /**
     * Mirrors buildByCursor except that it adds downurl from keywords and infos, leaves out pinyin
     * and never writes the id column.
     */
    public static ContentValues toContentValue(Book2 book) {
        ContentValues values = new ContentValues();
        values.put("name", book.name);
        values.put("path", book.filePath);
        values.put("type", book.rank);
        values.put("coverpath", book.cover);

        // Boolean fields go in through the ContentValues Boolean overload, and buildByCursor reads
        // them back as integers.
        values.put("coverusedef", book.isSelected);
        values.put("charset", book.sortKey);
        values.put("readposition", book.code);
        values.put("readpercent", book.progress);
        values.put("readcatalogindex", book.chapterCount);
        values.put("readlasttime", book.fileId);
        values.put("readtotaltime", book.chapterIndex);
        values.put("readsummary", book.tags);
        values.put("readzoom", book.loadState);
        values.put("readoffsetx", book.ratio);
        values.put("readoffsety", book.rating);

        values.put("author", book.publisher);
        values.put("bookid", book.fileType);
        values.put("isbn", book.summary);
        values.put("pubisher", book.category);
        values.put("publishdate", book.language);
        values.put("class", book.groupName);
        values.put("tags", book.subtitle);
        values.put("downstatus", book.width);
        values.put("downtotalsize", book.height);
        values.put("downurl", book.keywords);
        values.put("shelfcandel", book.isChecked);
        values.put("shelfweight", book.pageCount);
        values.put("shelfhide", book.isLocal);
        values.put("newchapcount", book.lastChapter);
        values.put("autoorder", book.readCount);
        values.put("bookstatus", book.status);
        values.put("infos", book.infos);

        values.put("ext_book_int1", book.extBookInt1);
        values.put("ext_book_int2", book.extBookInt2);
        return values;
    }

    /**
     * Same mapping as toContentValue but writes pinyin from hash and omits bookstatus and infos,
     * so an update built from it leaves those two columns as they were.
     */
    public static ContentValues toBookListContentValues(Book2 book) {
        ContentValues values = new ContentValues();
        values.put("name", book.name);
        values.put("path", book.filePath);
        values.put("type", book.rank);
        values.put("coverpath", book.cover);

        values.put("coverusedef", book.isSelected);
        values.put("charset", book.sortKey);
        values.put("pinyin", book.hash);
        values.put("readposition", book.code);
        values.put("readpercent", book.progress);
        values.put("readcatalogindex", book.chapterCount);
        values.put("readlasttime", book.fileId);
        values.put("readtotaltime", book.chapterIndex);
        values.put("readsummary", book.tags);
        values.put("readzoom", book.loadState);
        values.put("readoffsetx", book.ratio);
        values.put("readoffsety", book.rating);

        values.put("author", book.publisher);
        values.put("bookid", book.fileType);
        values.put("isbn", book.summary);
        values.put("pubisher", book.category);
        values.put("publishdate", book.language);
        values.put("class", book.groupName);
        values.put("tags", book.subtitle);
        values.put("downstatus", book.width);
        values.put("downtotalsize", book.height);
        values.put("downurl", book.keywords);
        values.put("shelfcandel", book.isChecked);
        values.put("shelfweight", book.pageCount);
        values.put("shelfhide", book.isLocal);
        values.put("newchapcount", book.lastChapter);
        values.put("autoorder", book.readCount);

        values.put("ext_book_int1", book.extBookInt1);
        values.put("ext_book_int2", book.extBookInt2);
        return values;
    }

    /**
     * Passes the path to the parent constructor; the extra fields keep their default values.
     */
    public Book2(String path) {
        super(path);
    }
}
