/*
 * Stateless object that forwards highlight lookups to BookDatabase.getInstance(), either by
 * highlight key id or by book id.
 */
package app.highlight

import app.dallavo.BookDatabase
import app.reader4.Highlight
import com.torbedor.component.reader.impl.note.highlight.BookHighLight

object HighLightQuery {

    /**
     * Passes through the database's nullable result unchanged.
     */
    fun queryHighLightByKeyID(keyID: Long): BookHighLight ?{
        return BookDatabase.getInstance().queryHighLightByKeyID(keyID)
    }


     fun queryHighLights(bookId: Long): java.util.ArrayList<Highlight> {
        return BookDatabase.getInstance().queryHighLights(bookId)
     }
}
