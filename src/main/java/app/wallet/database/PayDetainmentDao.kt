/*
 * Room data access for pay-detainment dialog records: it inserts items and lists one user's
 * records from a given time onward.
 */
package app.wallet.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.torbedor.valrovel.wallet.impl.database.PayDetainmentItem

@Dao
abstract class PayDetainmentDao {

    @Insert
    abstract fun insert(item: PayDetainmentItem)

    /**
     * The time check uses >=, so a record stamped exactly at today is included.
     */
    @Query("SELECT * FROM table_pay_detainment_dialog WHERE user_id =:userId AND time >=:today")
    abstract fun todayData(userId: String, today: Long): List<PayDetainmentItem>?
}
