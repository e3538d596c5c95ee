/*
 * Maps paragraph-comment records between ParagraphIdeaBean objects and rows of a table in the book
 * database, through one shared instance. getTableColumn defines the schema, getContentValue turns
 * a bean into column values for writes, and parseBean turns the current cursor row back into a
 * bean. Lookups, deletes and updates select rows by the noteid column, not by the ideaid primary
 * key. Failures inside them are caught, so callers see null, -1 or 0 instead of an exception.
 */
package app.dallavo;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.torbedor.component.reader.impl.note.idea.ParagraphIdeaBean;
import com.torbedor.utils.LOG;
import com.torbedor.utils.Util;

import java.util.ArrayList;

import ms.Database2;

/**
 * 段评的数据库表
 */
public class ParagraphIdeaDao extends BaseDao<ParagraphIdeaBean> {
    /**
     * Eager singleton: every caller of getInstance shares this one object.
     */
    private static final ParagraphIdeaDao sInstance = new ParagraphIdeaDao();

    public static ParagraphIdeaDao getInstance() {
        return sInstance;
    }

    @Override
    protected Database2 getDatabase() {
        return BookDatabase.getInstance();
    }

    @Override
    public String getTableName() {
        return "paragrahIdea";
    }

    @SuppressLint("Range")
    public Object getBean(Cursor cursor) {
        return parseBean(cursor);
    }

    @Override
    public ArrayList<Database2.ColumnDef> getTableColumn() {
        ArrayList<Database2.ColumnDef> columns = new ArrayList<Database2.ColumnDef>();
        // ideaid is left to the database: getContentValue never sets it, so each insert gets the
        // next autoincrement value.
        columns.add(new Database2.ColumnDef("ideaid", "integer primary key autoincrement"));
        columns.add(new Database2.ColumnDef("noteid", "integer"));
        columns.add(new Database2.ColumnDef("chapterId", "integer"));
        columns.add(new Database2.ColumnDef("chapterName", "text"));
        columns.add(new Database2.ColumnDef("paragraphId", "integer"));
        columns.add(new Database2.ColumnDef("paragraphOffset", "integer"));
        columns.add(new Database2.ColumnDef("notesType", "integer"));
        columns.add(new Database2.ColumnDef("ideaBookId", "text"));
        columns.add(new Database2.ColumnDef("version", "integer"));
        // ext2 holds the bean's floor value; ext3 is neither written by getContentValue nor read
        // by parseBean.
        columns.add(new Database2.ColumnDef("ext2", "text"));
        columns.add(new Database2.ColumnDef("ext3", "text"));
        return columns;
    }

    /**
     * Returns the first row whose noteid matches, or null when no row matches, the query throws or
     * parseBean fails; the cursor is closed in every case.
     */
    public ParagraphIdeaBean queryByNoteId(long noteId) {
        ParagraphIdeaBean ideaBean = null;
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(getTableName(), null, "noteid=?",
                    new String[] {String.valueOf(noteId)}, null, null, null);
            if (cursor.moveToFirst()) {
                ideaBean = parseBean(cursor);
            }
        } catch (Exception e) {
        } finally {
            Util.close(cursor);
        }
        return ideaBean;
    }

    @Override
    public long delete(ParagraphIdeaBean t) {
        // -1 means the delete threw; otherwise the database call's result is returned. Rows are
        // matched by t.notesId, so every row sharing that note id is removed.
        long ret = -1;
        try {
            ret = getDatabase().delete(getTableName(), "noteid=?", new String[] {String.valueOf(t.notesId)});
        } catch (Exception e) {
        }
        return ret;
    }

    @SuppressLint("Range")
    public ParagraphIdeaBean parseBean(Cursor cursor) {
        try {
            ParagraphIdeaBean idea = new ParagraphIdeaBean();
            // ideaBookId is declared as a text column but is read here as an int.
            idea.bookId = cursor.getInt(cursor.getColumnIndex("ideaBookId"));
            idea.notesId = cursor.getLong(cursor.getColumnIndex("noteid"));
            idea.noteType = cursor.getInt(cursor.getColumnIndex("notesType"));
            idea.chapterId = cursor.getInt(cursor.getColumnIndex("chapterId"));
            idea.chapterName = cursor.getString(cursor.getColumnIndex("chapterName"));
            idea.paragraphId = cursor.getDouble(cursor.getColumnIndex("paragraphId"));
            idea.paragraphOffset = cursor.getInt(cursor.getColumnIndex("paragraphOffset"));
            idea.versionId = cursor.getInt(cursor.getColumnIndex("version"));
            idea.floor = cursor.getInt(cursor.getColumnIndex("ext2"));
            LOG.I("ParagraphIdeaBean", "ParagraphIdeaBean idea.floor:" + idea.floor);
            return idea;
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    @Override
    public ContentValues getContentValue(ParagraphIdeaBean obj) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ideaBookId", obj.bookId);
        contentValues.put("noteid", obj.notesId);
        contentValues.put("notesType", obj.noteType);
        contentValues.put("chapterId", obj.chapterId);
        contentValues.put("chapterName", obj.chapterName);
        contentValues.put("paragraphId", obj.paragraphId);
        contentValues.put("paragraphOffset", obj.paragraphOffset);
        contentValues.put("version", obj.versionId);
        contentValues.put("ext2", obj.floor);//借用
        return contentValues;
    }

    @Override
    public long update(ParagraphIdeaBean obj) {
        // A null bean is reported as 0 rows updated.
        if (obj == null) {
            return 0;
        }
        long ret = 0;
        try {
            // Overwrites every mapped column of all rows with this note id; a thrown exception is
            // logged and 0 is returned.
            ret = getDatabase().update(getTableName(), getContentValue(obj), "noteid=?",
                    new String[] {String.valueOf(obj.notesId)});
        } catch (Exception e) {
            LOG.e(e);
        }
        return ret;
    }
}
