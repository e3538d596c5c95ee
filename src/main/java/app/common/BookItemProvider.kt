package app.common

import com.torbedor.router.api.IProvider

/**
 * The local book records the reader keeps, registered as "/reader/BookItemProviderImpl". T is the
 * reader's book model; the implementation stores it through the shelf's book items.
 */
interface BookItemProvider<T> : IProvider {

    /** A new record for the book file, not yet stored. */
    fun createBookItem(bookFile: String): T

    /** Stores the record and returns its row id (0 when nothing was stored). */
    fun insertBook(bookItem: T): Long

    fun queryBook(rowId: Long): T?

    fun queryBookByBookId(bookId: Int): T?

    fun queryBookByPath(bookPath: String): T?

    fun updateBook(bookItem: T)

    fun deleteBookByBookId(bookId: Int)
}
