/*
 * Indexes a book's highlights by chapter id and then by paragraph id, with one HighLightHolder per
 * paragraph. The index is loaded from BookDatabase on construction and by init, and clear drops
 * it. After clear, lookups return null until init or add rebuilds the maps. The highlight-based
 * add and delete ignore any highlight that has no idea or has chapter id 0.
 */
package reader.note;

import android.annotation.SuppressLint;

import com.torbedor.component.reader.impl.note.highlight.BookHighLight;

import java.util.HashMap;

import app.dallavo.BookDatabase;
import app.reader4.Book2;

public class HighLightIndex {
    /**
     * Maps chapter id to paragraph id to holder; it is null until loaded and again after clear.
     */
    private HashMap<Integer, HashMap<Double, HighLightHolder>> chapterMap;
    private Book2 book;

    public HighLightIndex(Book2 book) {
        this.book = book;
        init();
    }

    private boolean hasChapter(BookHighLight highLight) {
        if (highLight == null || highLight.mIdea == null || highLight.mIdea.chapterId == 0) {
            return false;
        }
        return true;
    }

    @SuppressLint("UseSparseArrays")
    public void add(BookHighLight highLight) {
        if (!hasChapter(highLight)) {
            return;
        }
        // Deleting by id from every holder first keeps a single copy when a highlight moves to a
        // different paragraph.
        delete(highLight.id);
        // The maps are created lazily so that add works after clear.
        if (chapterMap == null) {
            chapterMap = new HashMap<>();
        }
        HashMap<Double, HighLightHolder> map = chapterMap.get(highLight.mIdea.chapterId);
        if (map == null) {
            map = new HashMap<>();
            chapterMap.put(highLight.mIdea.chapterId, map);
        }
        HighLightHolder holder = map.get(highLight.mIdea.paragraphId);
        if (holder == null) {
            holder = new HighLightHolder();
            map.put(highLight.mIdea.paragraphId, holder);
        }
        holder.add(highLight);
    }

    public void clear() {
        chapterMap = null;
    }

    public void delete(BookHighLight highLight) {
        if (!hasChapter(highLight)) {
            return;
        }
        if (chapterMap == null) {
            return;
        }
        HashMap<Double, HighLightHolder> map = chapterMap.get(highLight.mIdea.chapterId);
        if (map == null) {
            return;
        }
        HighLightHolder holder = map.get(highLight.mIdea.paragraphId);
        if (holder == null) {
            return;
        }
        holder.delete(highLight);
    }

    /**
     * Scans every holder and returns the first match by id, so the cost grows with the number of
     * paragraphs.
     */
    public BookHighLight get(long highLightID) {
        if (chapterMap == null) {
            return null;
        }
        for (HashMap<Double, HighLightHolder> map : chapterMap.values()) {
            if (map == null) {
                continue;
            }
            for (HighLightHolder holder : map.values()) {
                if (holder == null) {
                    continue;
                }
                BookHighLight highLight = holder.get(highLightID);
                if (highLight != null) {
                    return highLight;
                }
            }
        }
        return null;
    }

    /**
     * Direct lookup, in which the boxed paragraph id must equal the stored Double key.
     */
    public HighLightHolder getHolder(int chapterId, Double paragraphId) {
        if (chapterMap == null) {
            return null;
        }
        HashMap<Double, HighLightHolder> map = chapterMap.get(chapterId);
        if (map == null) {
            return null;
        }
        return map.get(paragraphId);
    }

    public void init() {
        // Replaces the whole index with the database result for the book's last position,
        // discarding any entries added since the last load.
        chapterMap = BookDatabase.getInstance().queryHighLightMap(book.lastPosition);
    }

    public void delete(long id) {
        if (chapterMap == null) {
            return;
        }
        for (HashMap<Double, HighLightHolder> map : chapterMap.values()) {
            if (map == null) {
                continue;
            }
            for (HighLightHolder holder : map.values()) {
                if (holder == null) {
                    continue;
                }
                // Each holder's delete clears its cached minimum even when the id is not present.
                holder.delete(id);
            }
        }
    }

    /**
     * Finds the chapter and paragraph first, then matches the unique string only within that
     * holder.
     */
    public BookHighLight get(int chapterId, Double paragraphId, String unique) {
        if (chapterMap == null) {
            return null;
        }
        HashMap<Double, HighLightHolder> map = chapterMap.get(chapterId);
        if (map == null) {
            return null;
        }
        HighLightHolder holder = map.get(paragraphId);
        return holder == null ? null : holder.get(book, unique);
    }
}
