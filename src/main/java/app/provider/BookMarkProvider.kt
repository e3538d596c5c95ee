package app.provider

import app.reader4.BookNote
import com.torbedor.router.api.IProvider

/**
 * The reader's bookmarks of a book, registered at "/reader/BookMarkProviderImpl"
 * (BookMarkRepository, over the book database).
 */
interface BookMarkProvider : IProvider {

    fun insertBookMark(bookMark: BookNote): Long

    fun hasBookMark(bookId: Long, chatTitle: String?): Boolean

    fun deleteBookMark(bookMark: BookNote): Boolean

    fun deleteBookMarks(bookMarks: ArrayList<BookNote>): Boolean

    fun deleteBookMarks(bookId: Long): Boolean

    fun queryBookMarks(bookId: Long): ArrayList<BookNote>
}
