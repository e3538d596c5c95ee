/*
 * Room data-access interface for the book_table rows behind BookItem. It inserts with overwrite on
 * conflict and looks rows up by id, file path or rowId. It reads the whole table, the viewed books
 * and the books with consumption records, and it updates, deletes and bulk-resets reading
 * progress. The LiveData queries are observed rather than run once, and Room re-runs them when the
 * table changes.
 */
package app.book.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.shelf.book.BookItem

@Dao
interface BookItemDao {

    /**
     * With REPLACE, a row that clashes on a unique key is deleted and the new one is inserted; the
     * returned Long is the inserted row's rowId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBookItem(bookItem: BookItem): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBookItemList(bookItems: List<BookItem>): List<Long>

    @Query(value = "SELECT * FROM book_table WHERE id = :bookId")
    fun queryBookItem(bookId: Int): BookItem?

    @Query(value = "SELECT * FROM book_table WHERE filePath = :filePath")
    fun queryBookItemByPath(filePath: String): BookItem?

    @Query(value = "SELECT * FROM book_table WHERE filePath = :filePath")
    fun queryBookItemLiveDataByPath(filePath: String): LiveData<BookItem>

    @Query(value = "SELECT * FROM book_table WHERE rowId = :rowId")
    fun queryBookItemByRowId(rowId: Long): BookItem?

    @Query(value = "SELECT * FROM book_table")
    fun queryBookItems(): MutableList<BookItem>

    @Query(value = "SELECT * FROM book_table")
    fun queryBookItemsLiveData(): LiveData<MutableList<BookItem>>

    /**
     * Keeps only rows flagged as viewed, most recent lastReadTime first, capped at 100 rows.
     */
    @Query(value = "SELECT * FROM book_table where `hasViewed` = '1' order by `lastReadTime` DESC limit 100")
    fun queryViewedBookItemsLiveData(): LiveData<MutableList<BookItem>>

    @Query(value = "SELECT * FROM book_table where `hasConsumptionRecords` = '1' order by `rowId` DESC")
    fun queryAutoChapterBookItems(): LiveData<MutableList<BookItem>>

    /**
     * Has no WHERE clause, so it clears the reading position of every book in the table at once.
     */
    @Query(value = "UPDATE book_table SET `readPosition` = '' ,`readChapId` = 0 ,readPercent = 0 ")
    fun resetReadPosition()

    @Update
    fun updateBookItem(book: BookItem)

    @Delete
    fun deleteBookItem(book: BookItem)


}
