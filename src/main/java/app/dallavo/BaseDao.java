/*
 * Generic table-access base: subclasses supply the database, table name, column list and
 * row-to-ContentValues conversion, and this class builds the create statement from the columns and
 * runs table creation, deletes, upserts and batch writes. A single-row insert goes through the
 * subclass's update first and inserts only when that changed no row. The list versions wrap the
 * per-item calls in one transaction, so an exception thrown out of the loop rolls back the whole
 * batch.
 */
package app.dallavo;

import android.content.ContentValues;

import com.torbedor.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import app.device.StringUtils;
import ms.Database2;

public abstract class BaseDao<T> {

    /**
     * Errors from either statement are logged and swallowed, so callers get no signal that
     * creation failed.
     */
    public void createTable() {
        try {
            Database2 db = getDatabase();
            db.execSQL(getTableSql());
            String indexSql = getIndexSql();
            if (!StringUtils.isEmpty(indexSql)) {
                db.execSQL(indexSql);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public long delete(String where, String[] whereArgs) {
        Database2 db = getDatabase();
        // A missing database and a failing delete both report 0 rows removed.
        if (db == null)
            return 0;
        try {
            return db.delete(getTableName(), where, whereArgs);
        } catch (Exception e) {
            LOG.e(e);
            return 0;
        }
    }

    protected abstract Database2 getDatabase();

    public abstract ArrayList<Database2.ColumnDef> getTableColumn();

    public abstract String getTableName();

    protected abstract ContentValues getContentValue(T book);

    public abstract long delete(T book);

    public abstract long update(T book);

    /**
     * Null by default, which createTable treats as no index to create; subclasses override this to
     * add one.
     */
    public String getIndexSql() {
        return null;
    }

    public String getTableSql() {
        ArrayList<Database2.ColumnDef> list = getTableColumn();
        if (list == null)
            return null;
        StringBuilder sb = new StringBuilder();
        // For columns (id integer) and (name text) on table notes this yields create table if not
        // exists notes (id integer,name text);
        sb.append("create table if not exists ").append(getTableName()).append(" (");
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Database2.ColumnDef cd = list.get(i);
            if (cd != null) {
                String name = cd.name;
                String type = cd.type;
                sb.append(name).append(" ").append(type);
                if (i != size - 1) {
                    sb.append(",");
                }
            }
        }
        sb.append(");");
        return sb.toString();
    }

    /**
     * Works as an upsert. When update reports rows changed, no insert happens and -1 is returned.
     * When update reports 0, the new row id from the database insert is returned, or -1 if
     * anything throws.
     */
    public long insert(T t) {
        long ret = -1;
        try {
            if (update(t) == 0) {
                ret = getDatabase().insert(getTableName(), null, getContentValue(t));
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        return ret;
    }

    public long update(List<T> list) {
        Database2 db = getDatabase();
        if (list == null || list.size() == 0 || db == null) {
            return -1;
        }

        // setTransactionSuccessful is only reached when no exception escaped the loop, so
        // endTransaction in finally commits on success and rolls back otherwise; the result is -1
        // in every case.
        try {
            db.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                update(list.get(i));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            db.endTransaction();
        }

        return -1;
    }

    public long insert(ArrayList<T> list) {
        Database2 db = getDatabase();
        if (list == null || list.size() == 0 || db == null) {
            return -1;
        }

        try {
            db.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                insert(list.get(i));
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            LOG.e(e);
        } finally {
            db.endTransaction();
        }

        return -1;
    }
}
