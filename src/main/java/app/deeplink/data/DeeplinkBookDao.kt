/*
 * Room access to table_deeplink_book rows keyed by book_id, which can find a row, insert one and
 * update its reward_time.
 */
package app.deeplink.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.torbedor.database.DeeplinkBookItem

@Dao
abstract class DeeplinkBookDao {
    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM table_deeplink_book WHERE book_id=:bookId")
    abstract fun findBook(bookId: String): DeeplinkBookItem?

    @Insert
    abstract fun insert(item: DeeplinkBookItem)

    /**
     * Changes no row unless the book was inserted first.
     */
    @Query("UPDATE table_deeplink_book SET reward_time = :rewardTime WHERE book_id = :bookId")
    abstract fun updateRewardTime(bookId: String, rewardTime: Long)
}
