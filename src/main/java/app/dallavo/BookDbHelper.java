/*
 * Process-wide SQLite helper for book.db. A holder class creates the single instance on the first
 * getInstance call. When the file is first created, onCreate runs four create statements supplied
 * by BookDatabase and ParagraphIdeaDao. The upgrade and downgrade hooks do nothing.
 */
package app.dallavo;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.device.AppContext;

public class BookDbHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String DB_NAME = "book.db";

    /**
     * The nested holder defers construction until getInstance first touches it; JVM class
     * initialization runs it only once, even under concurrent first calls.
     */
    private static final class SingletonHolder {
        static final BookDbHelper INSTANCE = new BookDbHelper();
    }

    private BookDbHelper() {
        super(AppContext.getContext(), DB_NAME, null, VERSION);
    }

    public static BookDbHelper getInstance() {
        return BookDbHelper.SingletonHolder.INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(BookDatabase.getInstance().getSQLCreateBookList());
        db.execSQL(BookDatabase.getInstance().getSQLCreateHighLightList());
        db.execSQL(BookDatabase.getInstance().getSQLCreateMarkList());
        db.execSQL(ParagraphIdeaDao.getInstance().getTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      
    }
}
