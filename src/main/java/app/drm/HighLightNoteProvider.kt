/*
 * Serves one book's highlights to the reader's note manager. init must run first, because every
 * other method reads bookItem. A highlight without a unique id gets one built from the book and
 * its start and end positions. It is then added to a per-book index, which getNote builds on first
 * lookup.
 */
package app.drm

import android.text.TextUtils
import app.highlight.HighLightQuery
import app.reader4.Book2
import app.reader4.Highlight
import com.torbedor.component.reader.api.INoteManagerProvider
import com.torbedor.component.reader.impl.note.highlight.BookHighLight
import com.torbedor.iReader.JNI.highlight.MarkRenderDrawParam
import reader.note.HighLightIndex
import reader.note.NoteUtils

class HighLightNoteProvider : INoteManagerProvider<Highlight> {

    private var highLightCache: HighLightIndex? = null
    private lateinit var bookItem: Book2

    override fun addNote(item: Highlight) {
        // The cast throws if a Highlight of another type is passed.
        val highlight = item as BookHighLight
        if (TextUtils.isEmpty(highlight.unique)) {
            val bookId = NoteUtils.getFileUnique(bookItem)
            highlight.unique = NoteUtils.getHighLight_Uni(bookId, highlight.positionS, highlight.positionE)
        }
        // Until the first getNote call the cache is null, so highlights added before then are not
        // indexed here.
        highLightCache?.add(highlight)
    }

    override fun getNote(index: Long): Highlight? {
        // The index is created lazily on first lookup
        highLightCache ?: run {
            highLightCache = HighLightIndex(bookItem)
        }

        return highLightCache?.get(index)
    }

    override fun getNoteInfoNum(markRenderDrawParam: MarkRenderDrawParam, noteInfoType: INoteManagerProvider.NoteInfoType): Int {
        return super.getNoteInfoNum(markRenderDrawParam, noteInfoType)
    }

    /**
     * Queries by the book's lastPosition rather than through the cached index.
     */
    override fun getNoteList(): ArrayList<Highlight> {
        return HighLightQuery.queryHighLights(bookItem.lastPosition)
    }

    override fun init(bookItem: Book2) {
        this.bookItem = bookItem
    }
}
