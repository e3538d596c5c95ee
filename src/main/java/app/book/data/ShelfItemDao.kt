/*
 * Room data-access interface for shelf_table, which stores ShelfItem rows ordered by an `order`
 * column.
 */
package app.book.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.shelf.book.ShelfItem

@Dao
interface ShelfItemDao {

    @Insert
    fun insertShelfItem(shelfItem: ShelfItem): Long

    @Insert
    fun insertShelfItemList(shelfItems: List<ShelfItem>): List<Long>

    @Update
    fun updateShelfItem(shelfItem: ShelfItem)

    /**
     * Adds 1 to every order strictly below the given value; for example, orders 1, 3, 5 with order
     * = 4 become 2, 4, 5.
     */
    @Query("UPDATE shelf_table SET `order` = `order` + 1 WHERE `order` < :order")
    fun incrementOrder(order: Int)

    @Delete
    fun deleteShelfItems(shelfItems: List<ShelfItem>)

    /**
     * MIN over an empty table yields NULL, hence the nullable Int.
     */
    @Query("SELECT MIN(`order`) FROM shelf_table")
    fun queryMinShelfOrder(): Int?

    @Query("SELECT * FROM shelf_table WHERE id = :shelfId")
    fun queryShelfItem(shelfId: Int): ShelfItem?

}
