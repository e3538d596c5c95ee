/*
 * Defines the contract for pay-retention features: reporting VIP purchase success or failure,
 * fetching retention records and dialog data through suspend calls, and showing or force-closing
 * the retention dialog. Callers reach an implementation through the locator, whose nullable return
 * type means they must handle the case where none is found.
 */
package app.vip

import android.content.Context
import androidx.fragment.app.FragmentManager
import billing2.OrderStatus
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.wallet.api.model.BookStoreVipInfo
import com.torbedor.valrovel.wallet.api.model.PayDetainment
import com.torbedor.valrovel.wallet.api.model.PayDetainmentRecord
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface PayDetainmentProvider: IProvider {
    fun onVipSuccess(isFirstPay: Boolean, abTestCellPrice: Boolean, fragmentManager: FragmentManager?)

    fun onVipFail(context: Context?, errCode: OrderStatus)

    suspend fun onPayDetainmentDialogShow(payDetainmentRecord: PayDetainmentRecord)

    suspend fun requestPayDetainmentDialogRecord(bookId: String): List<PayDetainmentRecord>

    suspend fun requestPayInfoForBookStore(): BookStoreVipInfo?

    suspend fun requestVipCancelDetainmentDialogData(): PayDetainment?

    suspend fun requestPayDetainmentDialogInfo(targetBookId: Int?): Pair<PayDetainment?, PayDetainment?>

    /**
     * Only the fragment manager, the retention data and the position are required. The countdown
     * defaults to 0, actionWay and endChapterIndex default to -1, and both callbacks are optional.
     */
    fun showPayDetainmentDialog(
        fragmentManager: FragmentManager,
        payDetainments: PayDetainment,
        position: String,
        detainmentCountDownTime: Long = 0,
        onPayDetainmentGearChange: ((Int) -> Unit)? = null,
        onPayDetainmentClick: ((PayGear, Long) -> Unit)? = null,
        actionWay: Int = -1,
        endChapterIndex: Int = -1
    )

    /**
     * Builds the user-facing failure message for an order status, using the context for string
     * lookup.
     */
    fun getTopUpFailedTipsBy(context: Context, error: OrderStatus): String

    fun forceDismissPayDetainmentDialog()
    
    companion object locator {
        // Looks the provider up by its route string and returns it, or null.
        fun instOrNull(): PayDetainmentProvider? {
            return PayDetainmentProvider::class.insOrNull("/main/wallet/pay_provider")
        }
    }
}
