/*
 * Implements the bookmark provider by handing each call unchanged to the shared BookDatabase
 * instance, so storage rules, return values and failure handling all come from that database.
 */
package app.reader3

import app.dallavo.BookDatabase
import app.provider.BookMarkProvider
import app.reader4.BookNote
import java.util.ArrayList

class BookMarkRepository: BookMarkProvider {
    override fun deleteBookMark(bookMark: BookNote): Boolean {
        // Only the note's noteId reaches the database, so the other fields of the passed note play
        // no part in the deletion.
        return BookDatabase.getInstance().deleteBookMark(bookMark.noteId)
    }

    override fun deleteBookMarks(bookMarks: java.util.ArrayList<BookNote>): Boolean {
        return BookDatabase.getInstance().deleteBookMarks(bookMarks)
    }

    override fun hasBookMark(bookId: Long, chatTitle: String?): Boolean {
        return BookDatabase.getInstance().queryByUniQuecheckBookMarkExsit(bookId, chatTitle)
    }

    override fun insertBookMark(bookMark: BookNote): Long {
        return BookDatabase.getInstance().insertBookMark(bookMark)
    }

    override fun queryBookMarks(bookId: Long): ArrayList<BookNote> {
        return BookDatabase.getInstance().queryBookMarks(bookId)
    }

    /**
     * This overload removes by book id rather than by a list of notes; the database decides which
     * rows match.
     */
    override fun deleteBookMarks(bookId: Long): Boolean {
        return BookDatabase.getInstance().deleteBookMarks(bookId)
    }

}
