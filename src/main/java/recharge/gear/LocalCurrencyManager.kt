/*
 * Builds lists of product fee ids for different screens, groups them by an integer product type
 * and asks the PurchaseProvider to prefetch their details on Dispatchers.IO. The multi-id methods
 * then return billing?.checkLocalCurrency(), read after every prefetch call has been awaited. A
 * null billing turns each call into a no-op and each result into null.
 */
package recharge.gear

import android.content.Context
import billing2.PurchaseProvider
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.PayMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LocalCurrencyManager {
    /**
     * Returns the object itself, so callers that use instance and callers that use the object
     * directly share one singleton.
     */
    val instance get() = this

    private suspend fun prefetchProductDetails(
        context: Context,
        billing: PurchaseProvider?,
        feeIds: List<String>,
        productType: Int,
    ) {
        // An empty list returns before switching dispatchers, so callers may pass filtered lists
        // without checking their size.
        if (feeIds.isEmpty()) return
        withContext(Dispatchers.IO) {
            billing?.prefetchProductDetails(context, feeIds.toMutableList(), productType)
        }
    }

    suspend fun localCurrencyInfoForSingleVipGear(
        gear: PayGear,
        billing: PurchaseProvider?,
        context: Context
    ) {
        val recFeeList = mutableListOf<String>()
        gear.feeId?.let { feeId ->
            if (feeId.isNotBlank()) {
                recFeeList.add(feeId)
            }
        }
        // A null or blank feeId leaves the list empty, so no provider call is made.
        prefetchProductDetails(context, billing, recFeeList, 3)
    }

    suspend fun localCurrencyInfoForSingleRechargeGear(
        feeId: String?,
        billing: PurchaseProvider?,
        context: Context
    ) {
        val recFeeList = mutableListOf<String>()
        feeId?.let {
            if (it.isNotBlank()) {
                recFeeList.add(it)
            }
        }
        prefetchProductDetails(context, billing, recFeeList, 1)
    }

    suspend fun vipCenterLocalCurrencyInfo(
        feeIds: Map<String, Int>,
        billing: PurchaseProvider?,
        context: Context
    ): Map<String, String>? {
        val subsList = mutableListOf<String>()
        feeIds.entries.forEach {
            // Only entries with value 3 or 5 are prefetched here, so an entry with value 1 is
            // ignored, unlike in cashierLocalCurrencyInfo.
            if (it.value == 3) {
                subsList.add(it.key)
            }
        }
        prefetchProductDetails(context, billing, subsList, 3)

        val iapList = mutableListOf<String>()
        feeIds.entries.forEach {
            if (it.value == 5) {
                iapList.add(it.key)
            }
        }
        prefetchProductDetails(context, billing, iapList, 5)

        // Each prefetch is suspended until it finishes, so this read comes after both groups.
        return billing?.checkLocalCurrency()
    }

    suspend fun cashierLocalCurrencyInfo(
        feeIds: Map<String, Int>,
        billing: PurchaseProvider?,
        context: Context
    ): Map<String, String>? {

        val subsList = mutableListOf<String>()
        feeIds.entries.forEach {
            if (it.value == 3) {
                subsList.add(it.key)
            }
        }
        prefetchProductDetails(context, billing, subsList, 3)

        val wechatList = mutableListOf<String>()
        feeIds.entries.forEach {
            if (it.value == 5) {
                wechatList.add(it.key)
            }
        }
        prefetchProductDetails(context, billing, wechatList, 5)

        val iapList = mutableListOf<String>()
        feeIds.entries.forEach {
            if (it.value == 1) {
                iapList.add(it.key)
            }
        }
        // Groups are fetched in the order 3, 5, 1, and an entry with any other value, such as 2,
        // is skipped.
        prefetchProductDetails(context, billing, iapList, 1)

        return billing?.checkLocalCurrency()
    }

    /**
     * 书城页面vip充值
     */
    suspend fun vipLocalCurrencyInfoForBookStore(
        selectMethod: PayMethod,
        currentPayGear: List<PayGear>?,
        billing: PurchaseProvider?,
        context: Context
    ): Map<String, String>? {
        val recFeeList = mutableListOf<String>()
        // For vipList [7] and gears with ids 7 and 8, only gear 7's feeId is collected, and two
        // gears with id 7 would add two entries.
        selectMethod.vipList?.forEach { method ->
            currentPayGear?.forEach {
                if (method == it.id) {
                    it.feeId?.let { feeId ->
                        if (feeId.isNotBlank()) {
                            recFeeList.add(feeId)
                        }
                    }
                }
            }
        }
        prefetchProductDetails(context, billing, recFeeList, 3)
        return billing?.checkLocalCurrency()
    }
}
