/*
 * Room data-access interface for the book table: it reads all rows or one by id, inserts, deletes
 * and updates single books, and loads every book as a BookChapter list.
 */
package book.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.bookchapter.BookChapter
import com.torbedor.reader.bookstore.entities.Book

@Dao
interface BookDao {
    @Query("SELECT * FROM book")
    fun getAll(): MutableList<Book>

    @Query("SELECT * FROM book WHERE id = :bookId")
    fun getByBookId(bookId: String): Book

    /**
     * With REPLACE, inserting a book whose primary key already exists deletes the old row and
     * writes the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBook(book: Book)

    @Delete
    fun delete(book: Book)

    @Update
    fun update(book: Book)
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateBook(book: Book)


    /**
     * Room runs this query and any related loading for BookChapter inside one transaction.
     */
    @Transaction
    @Query("SELECT * FROM book")
    fun getBookChapters(): MutableList<BookChapter>


}
