/*
 * Room access to table_recommend_book: the abstract queries read, clear, insert and flag rows, and
 * the open @Transaction methods combine them so a batch of shown flags or a full refresh commits
 * as one unit.
 */
package app.recommend

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.torbedor.valrovel.book.store.impl.database.RecommendBookItem

@Dao
abstract class RecommendBookDao {
    @Query("SELECT * FROM table_recommend_book")
    abstract fun getAllRecommendBook(): List<RecommendBookItem>
    @Query("DELETE FROM table_recommend_book")
    abstract fun deleteAll()
    @Insert
    abstract fun insert(list: MutableList<RecommendBookItem>)
    @Query("UPDATE table_recommend_book SET shown = :shown WHERE book_id = :bookId")
    abstract fun onBookShown(bookId: String, shown: Int)

    @androidx.room.Transaction
    open fun onBookShown(bookIds: List<String>, shown: Int) {
        // Blank ids are skipped, so no update runs for them.
        bookIds.forEach { bookId ->
            if (bookId.isNotBlank()) {
                onBookShown(bookId, shown)
            }
        }
    }
    @androidx.room.Transaction
    open fun updateAllRecommendBook(books: MutableList<RecommendBookItem>) {
        // Delete runs before insert, so the table holds only the new list afterwards; an empty
        // list leaves it empty.
        deleteAll()
        insert(books)
    }
}
