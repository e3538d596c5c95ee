/*
 * Fetches Google Play product details and starts purchases for a BillingManager.
 * queryProductDetails turns the asynchronous details query into a cancellable suspend call, and
 * its listener resumes it with the list, or with an empty list on any error. getProductDetail
 * retries that call. startPurchase uses the result to choose a subscription offer token, build
 * BillingFlowParams and launch the flow on the main thread. prefetchProductDetails runs the same
 * query to fill LocalCurrencyCache with formatted prices. Purchase outcomes go to
 * billingManager.purchaseResultFlow and onPurchaseFail, not to return values.
 */
package app.billing

import android.app.Activity
import android.util.Log
import app.billing2.OrderResult
import app.common.view.AppInfo
import app.tech.purchase.PurchaseProductDetailTechEvent
import billing.BillingManager
import billing2.OrderStatus
import billing2.Product
import billing2.PurchaseResult
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.torbedor.googlebilling.LocalCurrencyCache
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import com.android.billingclient.api.QueryPurchasesParams
import log.Logger

class BillingCompatV5(private val billingManager: BillingManager) : BillingCompat {

    /**
     * Bridges the library's callback to a suspended caller. It resumes the continuation once, and
     * on a failed response it resumes with an empty list instead of throwing, so callers treat an
     * empty result as failure.
     */
    private class ProductDetailsResponseListener(
        private val continuation: CancellableContinuation<List<ProductDetails>>,
        private val compat: BillingCompatV5
    ) : com.android.billingclient.api.ProductDetailsResponseListener {
        override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
            Logger.d("BillingManager.V5", "查询商品详情回调 $billingResult")
            // If the waiting coroutine was already cancelled, resuming is pointless, so the
            // callback is dropped.
            if (!continuation.isActive) return

            // 0 为 BillingResponseCode.OK
            if (billingResult.responseCode == 0) {
                // Per-product detail logging runs only when AppInfo.instance.publish() is false.
                if (!AppInfo.instance.publish()) {
                    Logger.i("BillingManager.V5", "查询商品详情成功")
                    for (productDetails in productDetailsList){
                        compat.logProductDetails(productDetails)
                    }
                }
                // runCatching keeps a resume that races with cancellation or a second callback
                // from throwing out of the library's callback thread.
                runCatching { continuation.resume(productDetailsList, null) }
            } else {
                Logger.d("BillingManager.V5", "查询商品详情失败")
                runCatching { continuation.resume(emptyList(), null) }
            }
        }
    }

    private fun buildProductParam(productId: String, productType: String): QueryProductDetailsParams.Product {
        return QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(productType)
            .build()
    }

    /**
     * Returns a result only when the query yields exactly one entry; zero or several entries count
     * as a failed attempt. There are at most three attempts with a one-second pause after each
     * failure, including the last, so a total failure takes about three seconds plus query time
     * before returning null.
     */
    private suspend fun getProductDetail(
        billingClient: BillingClient,
        productId: String,
        productType: String
    ): ProductDetails? {
        repeat(3) {
            val productDetails = queryProductDetails(billingClient ,productType, listOf(productId))
            if (productDetails.size == 1) {
                return productDetails[0]
            }
            delay(1_000L)
        }
        return null
    }

    /**
     * Searches only the entries whose basePlanId equals product.subBasePlanId. The first such
     * entry with a non-empty offerId wins at once; otherwise the last matching entry without an
     * offerId is used. For entries [monthly/no offer, monthly/offer "trial"], the result is the
     * trial entry's token. With no match, the result is null.
     */
    private fun findOfferToken(product: Product, productDetails: ProductDetails): String? {
        val basePlanId = product.subBasePlanId
        val offerDetails = productDetails.subscriptionOfferDetails

        if (offerDetails.isNullOrEmpty()) {
            Logger.d("BillingManager.V5", "商品详情中返回的subscriptionOfferDetails为空")
            return null
        }

        var baseOffer: ProductDetails.SubscriptionOfferDetails? = null
        var offerToken: ProductDetails.SubscriptionOfferDetails? = null

        for (details in offerDetails) {
            if (details.basePlanId == basePlanId) {
                val offerId = details.offerId
                if (!offerId.isNullOrEmpty()) {
                    offerToken = details
                    Logger.d("BillingManager.V5", "获取到优惠方案：对应基础方案ID${details.basePlanId} ,优惠方案ID${details.offerId}")
                    break
                } else {
                    baseOffer = details
                    Logger.d("BillingManager.V5", "获取到基础方案：${details.basePlanId}")
                }
            }
        }

        return offerToken?.offerToken ?: baseOffer?.offerToken
    }

    private suspend fun queryProductDetails(
        billingClient: BillingClient,
        productType: String,
        productIds: List<String>
    ): List<ProductDetails> = suspendCancellableCoroutine { continuation ->
        if (billingClient.isReady) {
            val params: QueryProductDetailsParams = buildQueryParams(productIds, productType)
            Logger.d("BillingManager.V5", "查询商品详情 productType = $productType， productIdList = $productIds")
            billingClient.queryProductDetailsAsync(
                params, ProductDetailsResponseListener(
                    continuation,
                    this
                )
            )
        } else {
            Logger.d("BillingManager.V5", "查询商品详情失败")
            if (continuation.isActive) runCatching { continuation.resume(emptyList(), null) }
        }
    }

    /**
     * Every id gets the same productType, so one query cannot mix subscription and one-time
     * products.
     */
    private fun buildQueryParams(
        productIds: List<String>,
        productType: String
    ): QueryProductDetailsParams {
        return QueryProductDetailsParams.newBuilder()
            .setProductList(
                productIds.map { id ->
                    buildProductParam(id, productType)
                })
            .build()
    }

    internal fun logProductDetails(productDetails: ProductDetails) {
        // 商品ID
        Logger.i("BillingManager.V5", "\nproductId = " + productDetails.productId)
        // 商品支付方式类型
        Logger.i("BillingManager.V5", "type = " + productDetails.productType)
        // 商品名
        Logger.i("BillingManager.V5", "title = " + productDetails.title)
        // Extracts the raw JSON from ProductDetails.toString(), because only that string is used
        // here. The three markers are replaced with a common separator before splitting. With a
        // string like "X{jsonString='A', parsedJson={B}, productId='C'", the parts are [X{, 'A', ,
        // {B}, , 'C'], so index 1 holds the JSON text and index 2 the parsed form, assuming the
        // markers appear in that order. If any marker is missing, nothing beyond the three lines
        // above is logged.
        val str = productDetails.toString()
        if (str.contains("jsonString=") && str.contains("parsedJson=") && str.contains("productId=")) {
            // 商品信息
            val strSplit = str.replace("jsonString=", "split_mark")
                .replace("parsedJson=", "split_mark")
                .replace("productId=", "split_mark")
            val strs = strSplit.split("split_mark")
            if (strs.size >= 3) {
                // 商品json串
                Log.wtf("BillingManager.V5", "jsonString = " + strs[1])
                // 商品json解析
                Log.wtf("BillingManager.V5", "parsedJson = " + strs[2])
            } else {
                Log.wtf("BillingManager.V5", productDetails.toString())
            }
        }
    }

    /**
     * Fills LocalCurrencyCache according to actionType. Type 1111 passes each product's one-time
     * price and currency to onGoogleLocalCurrencyInit. Type 1 maps each productId to its one-time
     * formatted price. Every other type maps subscription base plans to their first pricing
     * phase's price.
     */
    override suspend fun prefetchProductDetails(
        billingClient: BillingClient,
        productIdList: List<String>,
        actionType: Int
    ) {
        try {
            Logger.i("BillingManager.V5", "预加载商品详情信息")
            // 3 和 5 查询订阅商品，其余查询一次性商品
            val productType = when (actionType) {
                3,
                5,
                    -> "subs"
                else -> "inapp"
            }
            // A failed or not-ready query gives an empty list, so the loop does nothing and the
            // cache is only logged.
            val productDetailsList = queryProductDetails(
                billingClient,
                productType,
                productIdList
            )
            for (productDetail in productDetailsList) {
                if (actionType == 1111) {
                    val oneTimePurchaseOfferDetails = productDetail.oneTimePurchaseOfferDetails
                    // This call runs once for every returned product, with null arguments when a
                    // product has no one-time offer.
                    LocalCurrencyCache.onGoogleLocalCurrencyInit(
                        oneTimePurchaseOfferDetails?.formattedPrice,
                        oneTimePurchaseOfferDetails?.priceCurrencyCode
                    )
                } else if (actionType == 1) {
                    val productId = productDetail.productId
                    val price = productDetail.oneTimePurchaseOfferDetails?.formattedPrice
                    if (productId.isNotBlank() && !price.isNullOrBlank()) {
                        LocalCurrencyCache.localCurrencyDetailMap[productId] = price
                    }
                } else {
                    productDetail.subscriptionOfferDetails?.forEach {
                        // For example, base plan "monthly" with an offer is stored under
                        // "monthly_offer", and without one under "monthly". Only the first pricing
                        // phase's price is kept.
                        var productId: String = it.basePlanId// 商品id = 基础方案id
                        if (!it.offerId.isNullOrBlank()) {// 有优惠方案时加 _offer 后缀
                            productId += "_offer"
                        }
                        // An empty pricing phase list makes get(0) throw. The catch below absorbs
                        // that and stops the remaining entries and products.
                        val price = it.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                        if (productId.isNotBlank() && !price.isNullOrBlank()) {
                            LocalCurrencyCache.localCurrencyDetailMap[productId] = price
                        }
                    }
                }
            }

            Logger.i(
                "BillingManager.V5",
                "档位现价本地货币缓存 = " + LocalCurrencyCache.localCurrencyDetailMap
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only one-time ("inapp") purchases are queried here. The results go straight to
     * billingManager.purchasesResultListener, not back to this caller.
     */
    override fun queryPurchasesAsync(billingClient: BillingClient) {
        val queryPurchasesParam = QueryPurchasesParams
            .newBuilder()
            .setProductType("inapp")
            .build()
        billingClient.queryPurchasesAsync(
            queryPurchasesParam,
            billingManager.purchasesResponseListener
        )
    }

    /**
     * Fetches details with retries, reports a tech event with success or failure, picks an offer
     * token for subscriptions, then launches the billing flow. Every early exit sets a Failure on
     * purchaseResultFlow before calling onPurchaseFail, so observers see the status before the
     * fail hook runs.
     */
    override suspend fun startPurchase(
        billingClient: BillingClient,
        activity: Activity,
        product: Product,
        orderResult: OrderResult
    ) {
        val productId = product.productId
        val productType = product.productTypeWithString()
        val productDetails = getProductDetail(billingClient, productId, productType)
        if (productDetails == null) {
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
                version = "V5",
            ).report()
            billingManager.purchaseResultFlow.value =
                PurchaseResult.Failure(OrderStatus.BILLING_PRODUCT_DETAIL_FAILED, product.payMethodType)
            billingManager.onPurchaseFail()
            return
        }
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
            version = "V5",
        ).report()
        val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
        if (product.productTypeWithString() == "subs") {
            // For gearType 3, the token comes from findOfferToken and its base plan match. Any
            // other subscription uses the first offer entry's token.
            val offerToken = if(product.gearType == 3) findOfferToken(product, productDetails) else productDetails.subscriptionOfferDetails?.get(0)?.offerToken
            Logger.i("BillingManager.V5", "订阅offerToken = $offerToken")

            // A subscription with no token cannot be launched, so it fails with
            // SUBSCRIBE_OFFER_TOKEN_EMPTY and no flow starts.
            if (offerToken.isNullOrEmpty()) {
                billingManager.purchaseResultFlow.value = PurchaseResult.Failure(OrderStatus.SUBSCRIBE_OFFER_TOKEN_EMPTY, product.payMethodType)
                billingManager.onPurchaseFail()
                return
            }

            paramsBuilder.setOfferToken(offerToken)
        }
        val productDetailParamsList = listOf(paramsBuilder.build())

        val billingFlowParams : BillingFlowParams = if(product.gearType == 3){
             val builder =BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(productDetailParamsList)
                .apply {
                    // Values longer than 64 characters are left out rather than cut short. A
                    // 70-character order id, for example, sends no value for that field at all.
                    orderResult.id?.takeIf { it.length <= 64 }?.let { setObfuscatedProfileId(it) }
                    orderResult.profileId?.takeIf { it.length <= 64 }?.let { setObfuscatedAccountId(it) }
                }
                 builder.build()
        } else {

            val  builder =BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(productDetailParamsList)
                .apply {
                    orderResult.id?.takeIf { it.length <= 64 }?.let { setObfuscatedAccountId(it) }
                    orderResult.profileId?.takeIf { it.length <= 64 }?.let { setObfuscatedProfileId(it) }
                }
                    builder.build()
                }


        // launchBillingFlow shows UI for the given activity, so it and the following flow update
        // run on the main dispatcher.
        withContext(Dispatchers.Main) {
            billingClient.launchBillingFlow(activity, billingFlowParams)
            billingManager.purchaseResultFlow.value = PurchaseResult.Cancelled()
        }
    }

    companion object
}
