/*
 * Turns a PayGear into a Product and starts its purchase through the shared PurchaseProvider. It
 * stores the pack's coin reward in coinPackRewardCount until onSubscribeFinish resets it to zero,
 * while results arrive on purchaseResult.
 */
package app.pay

import android.app.Application
import androidx.fragment.app.FragmentActivity
import billing2.EventPurchaseParams
import billing2.Product
import billing2.PurchaseProvider
import com.torbedor.valrovel.vip.model.PayGear

class CoinPackPayViewModel(application: Application) : BasePayViewModel(application) {

    /**
     * When this is null, purchaseResult is also null and payCoinPack starts nothing.
     */
    private val purchaseManager = PurchaseProvider.instOrNull()

    /**
     * 当前购买的金币包奖励数量
     */
    var coinPackRewardCount: Long = 0L

    /**
     * 支付结果流
     */
    val purchaseResult = purchaseManager?.purchaseResult

    fun onSubscribeFinish() {
        coinPackRewardCount = 0L
    }

    fun payCoinPack(
        activity: FragmentActivity?,
        data: PayGear,
        schemeId: String,
        position: String,
        pageType: String,
        orderId: String?,
        bookId: String = "",
        popId: String = ""
    ) {
        // Gears marked subscribed == 1 or missing an id or fee id are skipped, leaving the reward
        // count unchanged.
        if (data.subscribed == 1 || data.id.isBlank() || data.feeId.isNullOrBlank()) {
            return
        }
        // A null activity also leaves the reward count unchanged and starts no purchase.
        activity?.let {
            coinPackRewardCount = data.coinAmountToInt().toLong()
            // A missing orderId or gearToken becomes an empty string, and bookId and popId default
            // to empty before going into the event params.
            Product(
                36,
                "Google Pay",
                orderId ?: "",
                data.id,
                5,
                data.feeId ?: "",
                "",
                data.gearToken ?: "",
                schemeId,
                0,
                EventPurchaseParams(
                    position,
                    bookId,
                    popId,
                    pageType
                )
            )
                .run {
                    startPay(purchaseManager, it, this)
                }
        }
    }

    companion object
}
