/*
 * Room queries that load shelves together with their books as ShelfWithBookList, highest order
 * first.
 */
package app.book.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.shelf.book.ShelfWithBookList

@Dao
interface ShelfWithBookDao {

    @Query("SELECT * FROM shelf_table ORDER BY `order` DESC")
    @Transaction
    fun queryShelfWithBookListsLiveData(): LiveData<List<ShelfWithBookList>>

    @Query("SELECT * FROM shelf_table ORDER BY `order` DESC")
    @Transaction
    fun queryShelfWithBookLists(): List<ShelfWithBookList>

    @Query("SELECT * FROM shelf_table  WHERE id = :shelfId")
    @Transaction
    fun queryShelfWithBookList(shelfId: Int): ShelfWithBookList?

}
