package ms;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the app's own SQLite stores (BookDatabase and the DAOs over it): the subclass opens
 * {@link #database} in {@link #init()}, and every call here runs on that handle. The SQL and the
 * values come from the callers as they are; selections take their values as arguments.
 */
public abstract class Database2 {

    /** One column of a table: its name and its SQL type with any constraints. */
    public static class ColumnDef {
        public String name;
        public String type;

        public ColumnDef(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }

    protected SQLiteDatabase database;

    /** Opens {@link #database}. */
    public abstract void init();

    public synchronized void open() {
        if (!isOpen()) {
            init();
        }
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    /** Whether the database holds a table of this name. */
    public boolean isTBExist(String table) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select count(*) from sqlite_master where type='table' and name=?",
                    new String[]{table});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public Cursor execRawQuery(String sql) {
        return database.rawQuery(sql, null);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return database.replace(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
