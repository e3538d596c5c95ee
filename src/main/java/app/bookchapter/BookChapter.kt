/*
 * Pairs a book, embedded by Room, with every chapter row whose bookId column matches the book's id
 * column.
 */
package app.bookchapter

import androidx.room.Embedded
import androidx.room.Relation
import com.torbedor.reader.bookstore.entities.Book
import com.torbedor.reader.bookstore.entities.Chapter

data class BookChapter(
    @Embedded val book: Book,
    @Relation(
        parentColumn = "id",
        entityColumn = "bookId"
    )
    val chapter: List<Chapter>
)
