/*
 * Implements BillingCompat with the SkuDetails query API of the Play Billing library, turning its
 * callback queries into suspend calls through SkuDetailsListener. Prefetching fills
 * skuDetailsCache and copies each cached price into LocalCurrencyCache. A purchase queries its
 * single product again with retries rather than reading the cache, reports a tech event for
 * success or failure, and then launches the billing flow on the main thread. Outcomes reach the
 * rest of the app through billingManager's purchaseResultFlow, onPurchaseFail and
 * purchasesResponseListener.
 */
package app.billing

import android.app.Activity
import billing.BillingManager
import billing2.OrderStatus
import billing2.Product
import billing2.PurchaseResult
import app.billing2.OrderResult
import app.event2.EventTrace
import app.tech.purchase.PurchaseProductDetailTechEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.torbedor.googlebilling.LocalCurrencyCache
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import log.Logger
import java.util.concurrent.ConcurrentHashMap

class BillingCompatV4(internal val billingManager: BillingManager) : BillingCompat {
    /**
     * Keyed by sku id and written only by prefetchProductDetails; entries are added or replaced,
     * and nothing here removes them.
     */
    private val skuDetailsCache = ConcurrentHashMap<String, SkuDetails>()

    /**
     * 拿商品的详情信息
     */
    private suspend fun getSkuDetail(billingClient: BillingClient, skuId: String, skuType: String): SkuDetails? {
        // Up to three queries with a 1000 ms pause after each miss, including the last one, so a
        // product that never resolves costs about 3 s of delay before null is returned.
        val retryTimes = 3
        val skuDetailCacheInterval = 1000L
        repeat(retryTimes) {
            val skuDetailList = listOf(skuId)
            val skuDetails = querySkuDetails(billingClient, false, skuType, skuDetailList)
            // One id is queried, so only a list of exactly one entry counts as a hit; a null or
            // empty list means another attempt.
            if (skuDetails != null && skuDetails.size == 1) {
                return skuDetails[0]
            } else {
                delay(skuDetailCacheInterval)
            }
        }
        return null
    }

    private suspend fun querySkuDetails(
        billingClient: BillingClient,
        isPrefetch: Boolean,
        productType: String,
        productIdList: List<String>
    ): List<SkuDetails>? {
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setType(productType)
            .setSkusList(productIdList)
            .build()
        // Suspends until SkuDetailsListener resumes; when the client is not ready, it resumes at
        // once with an empty list, which callers treat like an unknown product.
        return suspendCancellableCoroutine<List<SkuDetails>?> { cont ->
            if (billingClient.isReady) {
                Logger.v3.d(
                    TAG, "查询商品详情 " +
                        "productType = $productType，" +
                        " productIdList = $productIdList"
                )
                billingClient.querySkuDetailsAsync(skuDetailsParams, SkuDetailsListener(cont))
            } else {
                Logger.v3.d(TAG, "查询商品详情失败")
                if (cont.isActive) {
                    // The isActive check skips a cancelled coroutine, and runCatching absorbs the
                    // exception a second resume would throw.
                    runCatching {
                        cont.resume(emptyList(), null)
                    }
                }
            }

        }
    }

    override suspend fun prefetchProductDetails(
        billingClient: BillingClient,
        productIdList: List<String>,
        productType: Int
    ) {
        // Type codes 3 and 5 are queried as subscriptions; any other code, including unknown ones,
        // is queried as in-app.
        val tempProductType = when (productType) {
            3, 5 -> BillingClient.SkuType.SUBS
            else -> BillingClient.SkuType.INAPP
        }
        try {
            val skuDetailsList = querySkuDetails(
                billingClient,
                true,
                tempProductType,
                productIdList,
            )
            if (skuDetailsList != null) {
                skuDetailsList.forEach {
                    skuDetailsCache[it.sku] = it
                }
                // Google 提供的一些本地货币缓存信息，通过这个拿到商品价格
                for ((productID, skuDetails) in skuDetailsCache) {
                    LocalCurrencyCache.localCurrencyDetailMap[productID] = skuDetails.price
                }
            }
        } catch (e: Exception) {
            // Failures are only printed and not rethrown, so callers see the prefetch as finished
            // either way.
            e.printStackTrace()
        }
    }

    override fun queryPurchasesAsync(billingClient: BillingClient) {
        // Only in-app purchases are queried here; results go to the listener owned by
        // billingManager.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, billingManager.purchasesResponseListener)
    }

    override suspend fun startPurchase(
        billingClient: BillingClient,
        activity: Activity,
        product: Product,
        orderResult: OrderResult
    ) {
        val productId = product.productId
        val productType = product.productTypeWithString()
        var skuDetails = getSkuDetail(billingClient, productId, productType)
        // Without details, no billing flow starts: a failed event is reported, a Failure with
        // BILLING_PRODUCT_DETAIL_FAILED is published, onPurchaseFail is called, and the method
        // returns.
        skuDetails ?: run {
            EventTrace.report(
                PurchaseProductDetailTechEvent(
                    position = product.eventParams.position,
                    method = product.payMethodName,
                    type = product.productTypeWithString(),
                    itemId = product.gearId,
                    gearToken = product.gearToken,
                    productId = product.productId,
                    result = "failed",
                    orderId = orderResult.id,
                    command = orderResult.command,
                    profileId = orderResult.profileId,
                    version = "V4",
                )
            )
            billingManager.purchaseResultFlow.value = PurchaseResult.Failure(
                OrderStatus.BILLING_PRODUCT_DETAIL_FAILED,
                product.payMethodType
            )
            billingManager.onPurchaseFail()
            return
        }
        EventTrace.report(
            PurchaseProductDetailTechEvent(
                position = product.eventParams.position,
                method = product.payMethodName,
                type = product.productTypeWithString(),
                itemId = product.gearId,
                gearToken = product.gearToken,
                productId = product.productId,
                result = "success",
                orderId = orderResult.id,
                command = orderResult.command,
                profileId = orderResult.profileId,
                version = "V4",
            )
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails).apply {
                val profileId = orderResult.profileId
                // A profile id longer than 64 characters, say 70, is left out without notice,
                // while the order id is attached at any length.
                if (profileId != null && profileId.length <= 64) {
                    setObfuscatedProfileId(profileId)
                }
                val orderId = orderResult.id
                if (orderId != null) {
                    setObfuscatedAccountId(orderId)
                }
            }
            .build()
        // launchBillingFlow must run on the UI thread; the purchase result flow is reset only
        // after the launch call returns.
        withContext(Dispatchers.Main) {
            billingClient.launchBillingFlow(activity, billingFlowParams)
            // 重置状态流中的购买结果
            billingManager.purchaseResultFlow.value = PurchaseResult.Cancelled()
        }
    }

    /**
     * Resumes with the list exactly as delivered for an OK response, even null, and with an empty
     * list for every other code, so an error and an empty result look the same to callers.
     */
    private class SkuDetailsListener(private val cont: CancellableContinuation<List<SkuDetails>?>) :
        SkuDetailsResponseListener {
        override fun onSkuDetailsResponse(
            billingResult: BillingResult,
            skuDetailsList: MutableList<SkuDetails>?
        ) {
            Logger.v3.d(TAG, "查询商品详情回调 $billingResult")
            // A callback that arrives after the waiting coroutine was cancelled is logged and then
            // dropped.
            if (cont.isActive) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    runCatching {
                        Logger.v3.d(TAG, "查询商品详情成功")
                        cont.resume(skuDetailsList, null)
                    }
                } else {
                    runCatching {
                        Logger.v3.d(TAG, "查询商品详情失败")
                        cont.resume(emptyList(), null)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "BillingManager.V4"
    }
}
