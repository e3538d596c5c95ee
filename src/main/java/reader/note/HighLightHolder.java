/*
 * Keeps one paragraph's highlights keyed by id and answers questions about their remarks: the
 * privacy type, the merged text, counts, and which highlight ends earliest. The earliest one is
 * cached in minHighLight. add only refines a cache that already exists, any delete clears it, and
 * isMinHighLight rebuilds it when it is empty. Lookups by unique string compute and store any
 * missing unique values.
 */
package reader.note;

import android.text.TextUtils;

import com.torbedor.component.reader.impl.note.highlight.BookHighLight;
import com.torbedor.iReader.JNI.core;

import java.util.HashMap;

import app.device.StringUtils;
import app.reader4.Book2;

public class HighLightHolder {
    /**
     * Cached highlight with the smallest end position, or null when it must be recomputed.
     */
    private BookHighLight minHighLight;
    private final HashMap<Long, BookHighLight> highLights = new HashMap<>();

    public void add(BookHighLight highLight) {
        if (highLight == null) {
            return;
        }
        // A highlight whose id is already present replaces the old entry.
        highLights.put(highLight.id, highLight);
        if (minHighLight == null) {
            return;
        }
        // A negative result from core.comparePosition means the new end position comes first, so
        // the new highlight becomes the cached minimum.
        if (core.comparePosition(highLight.positionE , minHighLight.positionE) < 0) {
            minHighLight = highLight;
        }
    }

    public void delete(BookHighLight highLight) {
        if (highLight == null) {
            return;
        }
        delete(highLight.id);
    }

    public BookHighLight get(long highLightID) {
        return highLights != null ? highLights.get(highLightID) : null;
    }

    /**
     * Returns 0 when the map is empty or no highlight has a remark, 1 if any highlight with a
     * remark is private, and 2 otherwise. For example, two public remarks give 2, and adding one
     * private remark gives 1.
     */
    public int getIdeasType() {
        if (highLights == null || highLights.size() == 0) {
            return 0;
        }
        boolean possibleAllPublic = true;
        for (BookHighLight highLight : highLights.values()) {
            if (highLight != null && !TextUtils.isEmpty(highLight.remark)) {
                if (highLight.isPrivate()) {//想法中有一个是私密的，这整个段落的都是私密的
                    return 1;
                } else {
                    possibleAllPublic = false;
                }
            }
        }

        if (possibleAllPublic) {
            return 0;
        } else {
            return 2;
        }
    }

    public HashMap<Long, BookHighLight> getMap() {
        return highLights;
    }

    /**
     * Joins the non-empty remarks with newlines in HashMap iteration order. It returns null for an
     * empty map and an empty string when no highlight has a remark.
     */
    public String getMergerRemark() {
        if (highLights == null || highLights.size() == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (BookHighLight highLight : highLights.values()) {
            if (highLight != null && !TextUtils.isEmpty(highLight.remark)) {
                builder.append(highLight.remark).append("\n");
            }
        }

        // ：去掉idea文内后面的换行符号
        String content = builder.toString();
        // Removes the single trailing newline, so remarks a and b yield a, a newline, then b.
        if (content.endsWith("\n")) {
            content = content.substring(0, content.length() - 1);
        }
        return content;
    }

    public int getPublicSize() {
        int size = 0;
        if (highLights == null || highLights.size() == 0) {
            return size;
        }

        for (BookHighLight highLight : highLights.values()) {
            if (highLight != null && !TextUtils.isEmpty(highLight.remark)) {
                // Counts only remarks whose idea has noteType 2.
                if (highLight.mIdea != null && 2 == highLight.mIdea.noteType) {
                    ++size;
                }
            }
        }
        return size;
    }

    public int getSize() {
        int size = 0;
        if (highLights == null || highLights.size() == 0) {
            return size;
        }

        for (BookHighLight highLight : highLights.values()) {
            if (highLight != null && !TextUtils.isEmpty(highLight.remark) && highLight.mIdea != null) {
                ++size;
            }
        }
        return size;
    }

    /**
     * Compares by id against the cached minimum and rebuilds the cache from the map when it has
     * been cleared; returns true when the map is empty.
     */
    public boolean isMinHighLight(BookHighLight highLight) {
        if (highLight == null) {
            return false;
        }
        if (minHighLight != null) {
            return minHighLight.id == highLight.id;
        }
        if (highLights != null && highLights.size() > 0) {
            for (BookHighLight h : highLights.values()) {
                if (minHighLight == null) {
                    minHighLight = h;
                } else {
                    if (!TextUtils.isEmpty(h.remark)) {
                        if (core.comparePosition(minHighLight.positionE, h.positionE) > 0) {
                            minHighLight = h;
                        }
                    }
                }
            }
            return minHighLight.id == highLight.id;
        }

        return true;
    }

    public void delete(long id) {
        // Clearing the cache makes isMinHighLight rebuild it, because the removed entry may have
        // been the minimum.
        minHighLight = null;
        highLights.remove(id);
    }

    /**
     * Returns the highlight whose unique matches case-insensitively, or null for an empty key.
     */
    public BookHighLight get(Book2 book, String unique) {
        BookHighLight highLight = null;
        if (highLights == null || TextUtils.isEmpty(unique)) {
            return highLight;
        }

        for (BookHighLight highLight2 : highLights.values()) {
            if (StringUtils.isEmpty(highLight2.unique)) {
                // Fills in a missing unique from the book's file unique and the start and end
                // positions, which changes the stored highlight itself.
                highLight2.unique = NoteUtils.getHighLight_Uni(NoteUtils.getFileUnique(book), highLight2.positionS, highLight2.positionE);
            }
            if (unique.equalsIgnoreCase(highLight2.getUnique())) {
                highLight = highLight2;
                break;
            }
        }

        return highLight;
    }
}
