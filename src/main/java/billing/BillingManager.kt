/*
 * Runs a purchase from creating the order to confirming it with the server, and publishes each
 * step through one StateFlow of PurchaseResult. startPurchase creates a server order through
 * OrderRepo, then hands it to PayerMax, Google Play or PayPal based on the product's payment
 * method code. For Google, initBillingClient opens a new connection with up to three attempts, and
 * the purchase result comes back through onPurchaseCallback. A successful purchase is then sent to
 * the server and its order status is polled with startLoopOrder. A separate compensation path
 * queries existing purchases and sends any unacknowledged ones to the server. The billingClient
 * field, lastPurchases and the compensating flag are mutable state shared by these paths and their
 * coroutines.
 */
package billing

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.billing.BillingDelegate
import app.billing2.BillingClientState
import app.billing2.BillingState
import app.billing2.BillingStatusState
import app.billing2.OrderResult
import app.tech.purchase.PurchaseCreateOrderTechEvent
import app.tech.purchase.PurchaseGoogleCallbackTechEvent
import app.tech.purchase.PurchaseGoogleServiceTechEvent
import app.tech.purchase.PurchaseNotifyTechEvent
import app.tech.purchase.PurchaseResultTechEvent
import app.tech.purchase.PurchaseStartTechEvent
import billing2.OrderStatus
import billing2.Product
import billing2.PurchaseProvider
import billing2.PurchaseResult
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.torbedor.googlebilling.LocalCurrencyCache
import com.torbedor.googlebilling.PayerMaxBillingManager
import com.torbedor.googlebilling.PaypalBillingManager
import com.torbedor.googlebilling.order.OrderRepo
import com.torbedor.valrovel.billing.api.ExchangeRate
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger

class BillingManager: PurchaseProvider {
    /**
     * Holds the one connected client kept by this manager. initBillingClient ends it and replaces
     * it, while disconnectBilling and the service-disconnect callback set it back to null.
     */
    private var billingClient: BillingClient? = null
    private val purchaseHelper = BillingDelegate(this)
    private val payerMaxManager = PayerMaxBillingManager(this)
    private val paypalManager = PaypalBillingManager(this)
    /**
     * Holds the last purchase list seen by the Google callback. It is compared by list equality so
     * that an identical repeated callback is ignored.
     */
    private var lastPurchases: List<Purchase>? = null
    /**
     * Set by startOrderCompensation; while it is true, the purchases query result closes the
     * Google connection before the purchases are handled.
     */
    private var compensating = false

    /**
     * Starts as Pending. Every failure path writes a Failure here before calling onPurchaseFail,
     * which casts the value back to Failure.
     */
    private val purchaseResultState = MutableStateFlow<PurchaseResult>(PurchaseResult.Pending())
    private val purchaseResultReadOnly = purchaseResultState.asStateFlow()

    // 订单补偿回调，通知Server核销未确认的订单
    private val purchasesListener = PurchasesResponseListener { billingResult, purchases ->
        Logger.d(TAG, "订单补偿回调：$this, $billingResult, $purchases")
        // During compensation the connection is closed as soon as a result arrives, whatever its
        // response code.
        if (compensating) {
            disconnectBilling()
        }

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases.isNotEmpty()) {
            // Only purchases not yet acknowledged are sent. For example, with three returned
            // purchases of which one is acknowledged, the other two go to the server in a single
            // notify call.
            val unacknowledgedPurchases = purchases.filter { !it.isAcknowledged }
            if (unacknowledgedPurchases.isNotEmpty()) {
                // The suspending notify runs on IO, away from the listener's thread. If it throws,
                // a "failed" event with the same "google_compensate" code is reported and the
                // exception is not passed on.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        OrderRepo().notify(unacknowledgedPurchases)
                        reportOrderResult(unacknowledgedPurchases, "success", "google_compensate")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        reportOrderResult(unacknowledgedPurchases, "failed", "google_compensate")
                    }
                }
            }
        }
    }

    /**
     * Registered on every client built in initBillingClient, so Google purchase results from any
     * of those clients go through onPurchaseCallback.
     */
    private val purchaseUpdateListener = PurchasesUpdatedListener { billingResult: BillingResult, purchases: MutableList<Purchase>? ->
        onPurchaseCallback(billingResult, purchases)
    }

    override val localCurrency: Map<String, String> get() = LocalCurrencyCache.getLocalCurrencyDetailMap()

    override fun getGoogleLocalConfig(): Pair<Float, String> = LocalCurrencyCache.getGoogleLocalConfig()

    override fun getLocalConfigForDebug(): Pair<String, String> = LocalCurrencyCache.getLocalConfigForDebug()

    override fun getThirdLocalConfig(): List<ExchangeRate> = LocalCurrencyCache.getThirdLocalConfig()

    /**
     * Returns the same cache detail map that localCurrency reads.
     */
    override fun checkLocalCurrency(): MutableMap<String, String> = LocalCurrencyCache.getLocalCurrencyDetailMap()

    // 更新Google基础档位价目，仅接受大于0的价格
    override fun setBaseGearPrice(price: Float) {
        if (price > 0F) {
            LocalCurrencyCache.googleBaseGearPrice = price
        }
    }

    /**
     * 启动订单补偿流程
     * @param context 上下文
     */
    override fun startOrderCompensation(context: Context) {
        Logger.d(TAG, "触发订单补偿流程, $this ")
        compensating = true
        // Runs in its own IO scope, so the caller returns at once; the compensating flag is
        // already set before the connection is opened.
        CoroutineScope(Dispatchers.IO).launch {
            val clientStatus = initBillingClient(context)

            // Only a connected client is queried. A failed connection is just logged and no state
            // is published.
            if (clientStatus is BillingClientState) {
                Logger.d(TAG, "开始查询补偿订单")
                purchaseHelper.queryPurchasesAsync(clientStatus.client)
            } else {
                Logger.d(TAG, "订单补偿流程 Google链接失败~")
            }
        }
    }

    // 在合适的时机调用该方法，查询缓存的商品详情
    override suspend fun prefetchProductDetails(context: Context, productIds: MutableList<String>, gearType: Int) {
        // Opening a connection here first ends whatever connection the manager held, including one
        // in use by a purchase.
        val clientStatus = initBillingClient(context)

        if (clientStatus !is BillingClientState) {
            Logger.i(TAG, "initBillingClient Failure")
            return
        }

        purchaseHelper.prefetchProductDetails(clientStatus.client, productIds, gearType)
        // The connection is closed right after the prefetch, so it serves this call only.
        clientStatus.client.endConnection()
    }


    // 开启Google项目使用
    private suspend fun initBillingClient(context: Context): BillingState {
        // Runs on IO and suspends on each attempt until onBillingSetupFinished completes the
        // deferred.
        return withContext(Dispatchers.IO) {
            Logger.d(TAG, "initBillingClient")

            // 关闭之前的链接
            billingClient?.endConnection()
            billingClient = null

            // 尚未收到连接结果时的响应码
            var responseCode = -9999999

            val retryCount = 3
            val retryInterval = 1000L

            // Makes three attempts. Attempts 0 and 1 are each followed by a one-second delay and
            // attempt 2 is not, so a full failure waits about two seconds plus connection time.
            for (i in 0 until retryCount) {
                // Each attempt gets a new deferred and a new client, because each startConnection
                // reports to its own listener.
                val responseDef = CompletableDeferred<BillingResult>()
                val client = BillingClient.newBuilder(context)
                    .setListener(purchaseUpdateListener)
                    .enablePendingPurchases()
                    .build()

                client.startConnection(object : BillingClientStateListener {
                    override fun onBillingServiceDisconnected() {
                        Logger.d(TAG, "onBillingServiceDisconnected")
                        // Clears the field if the service drops later, so disconnectBilling then
                        // finds no client to end.
                        billingClient = null
                    }

                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        Logger.d(TAG, "onBillingSetupFinished billingResult = $billingResult")
                        responseDef.complete(billingResult)
                    }
                })

                // Suspends until setup finishes. The code from the last attempt is the one mapped
                // to an OrderStatus below.
                responseCode = responseDef.await().responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Logger.d(TAG, "BillingClient connect OK")
                    billingClient = client
                    return@withContext BillingClientState(client)
                } else {
                    Logger.d(TAG, "BillingClient connect Failed, googleResponseCode = $responseCode")

                    if (i <= retryCount) {
                        Logger.d(TAG, "尝试重试第 ${i + 1} 次")
                        if (i < retryCount - 1) delay(retryInterval)
                    }
                }
            }

            // Reached only after every attempt fails. The last Google response code becomes an
            // OrderStatus wrapped in a non-client state, which callers tell apart with "is
            // BillingClientState".
            val orderStatus = OrderStatus.googleServiceStatus(responseCode)
            BillingStatusState(orderStatus)
        }
    }

    override val purchaseResult: StateFlow<PurchaseResult> get() = purchaseResultReadOnly

    override suspend fun startPurchase(activity: FragmentActivity?, product: Product?) {
       withContext(Dispatchers.IO) {
          // A missing activity or product ends the call without changing the published state.
          if (activity == null || product == null) return@withContext
           val payMethodType = product.payMethodType.toString()
           Logger.d(TAG, "充值流程开始，支付方式 ： $product")

           // 数据上报
           val eventTrace = PurchaseStartTechEvent(
               product.eventParams.position,
               product.payMethodName,
               payMethodType,
               product.productTypeWithString(),
               product.gearId,
               product.gearToken,
               product.productId,
           )

           eventTrace.report()

           // Published before the order exists, so collectors see Success as the in-progress
           // state; any later failure overwrites it with a Failure.
           purchaseResultState.value = PurchaseResult.Success()

           // 创建订单
           val orderResult = OrderRepo().createOrder(product)
           // A null result means the server order could not be created. The failure is reported,
           // published and then passed to onPurchaseFail.
           if (orderResult == null) {
               Logger.d(TAG, "订单创建失败")
               // 数据上报
               val eventTrace = PurchaseCreateOrderTechEvent(
                   product.eventParams.position,
                   product.payMethodName,
                   product.productTypeWithString(),
                   product.gearId,
                   product.gearToken,
                   product.productId,
                   "failed",
                   null,
                   null,
                   null
               )

               eventTrace.report()

               purchaseResultState.value = PurchaseResult.Failure(OrderStatus.ORDER_CREATE_FAILED, product.payMethodType)
               onPurchaseFail()
               return@withContext
           }

           // 数据上报
           val eventTrace2 = PurchaseCreateOrderTechEvent(
               product.eventParams.position,
               product.payMethodName,
               product.productTypeWithString(),
               product.gearId,
               product.gearToken,
               product.productId,
               "success",
               orderResult.id,
               orderResult.command,
               orderResult.profileId
           )
           eventTrace2.report()

           Logger.d(TAG, "订单创建成功，订单ID = ${orderResult.id} command = ${orderResult.command}")

           // The method code is checked in this order: PayerMax codes first, then 36 for Google,
           // then 45 for PayPal. The matching provider continues the flow and this call returns.
           if (PurchaseProvider.isPayerMax(product.payMethodType)) { // PayerMax支付
               payerMaxManager.startPurchase(activity, orderResult)
               return@withContext
           }

           if (product.payMethodType == 36) {// 开启Google支付
               startPurchaseWithGoogle(activity, product, orderResult)
               return@withContext
           }

           if (product.payMethodType == 45) { // PayPal支付
               paypalManager.startPurchase(activity, orderResult)
               return@withContext
           }

           // Any other code is only logged, and the state stays at Success.
           Logger.d(TAG, "不支持的支付方式")
       }
    }

    /**
     * 使用google支付
     * @param activity 页面activity实例
     * @param product 商品实例
     * @param orderResult 订单信息
     */
    private suspend fun startPurchaseWithGoogle(activity: Activity, product: Product, orderResult: OrderResult) {
        Logger.d(TAG, "开启Google支付")
        val clientStatus = initBillingClient(activity)
        // On a failed connection, the mapped Google status code goes into both the reported event
        // and the published Failure.
        if (clientStatus is BillingStatusState) {
            Logger.d(TAG, "startPurchase initBillingClient failed")

            // 数据上报
            val eventTrace = PurchaseGoogleServiceTechEvent(
                product.eventParams.position,
                product.payMethodName,
                product.productTypeWithString(),
                product.gearId,
                product.gearToken,
                product.productId,
                "failed",
                clientStatus.billingStatus.googleStatusCode,
                orderResult.id,
                orderResult.command,
                orderResult.profileId,
            )

            eventTrace.report()

            purchaseResultState.value = PurchaseResult.Failure(clientStatus.billingStatus, product.payMethodType)
            onPurchaseFail(false)
            return
        }

        // Narrows clientStatus to BillingClientState for the calls below.
        if (clientStatus !is BillingClientState) return

        // 数据上报
        val eventTrace = PurchaseGoogleServiceTechEvent(
            product.eventParams.position,
            product.payMethodName,
            product.productTypeWithString(),
            product.gearId,
            product.gearToken,
            product.productId,
            "success",
            0,
            orderResult.id,
            orderResult.command,
            orderResult.profileId,
        )
        eventTrace.report()

        // 在支付前，需要查询订单补偿
        purchaseHelper.queryPurchasesAsync(clientStatus.client)

        // Starts the purchase on the same client that was just queried. Its result arrives later
        // through purchaseUpdateListener.
        purchaseHelper.startPurchase(clientStatus.client, activity, product, orderResult)
    }

    /**
     * 开始轮询订单状态
     * @param orderId 订单ID
     * @param payMethod 支付方式
     * @param methodCode 支付方式code
     */
    suspend fun startLoopOrder(orderId: String?, payMethod: String, methodCode: Int) {
        if (orderId.isNullOrEmpty()) {
            Logger.d(TAG, "订单ID没透传回来")
            // 订单ID为空，无法验证订单，提前结束支付流程
            purchaseResultState.value = PurchaseResult.Failure(OrderStatus.ORDER_ID_EMPTY, methodCode)
            onPurchaseFail(false)

            // 数据上报
            val eventTrace = PurchaseResultTechEvent("failed", orderId, payMethod, methodCode.toString(), 0)
            eventTrace.report()
            return
        }

        Logger.d(TAG, "开始轮询订单状态, orderId = $orderId")
        // Google orders get a limit of 4 and every other method gets 2; the limit is passed to the
        // retry helper.
        val maxCount = if (methodCode == 36) {
            4   // google, 轮询4次
        } else {
            2   // 轮询2次
        }

        // flag is the Boolean the retry helper returns after running the status query with
        // maxCount as its limit; true is treated as paid below.
        val flag = exponentialBackoffRetryWithMaxCount(maxCount) {
            OrderRepo().getOrderStatus(orderId)
        }

        Logger.d(TAG, "轮询结果：$flag")

        if (flag) {
            Logger.d(TAG, "支付成功")
            // A confirmed payment is published as a Failure wrapper carrying ORDER_STATUS_OK, so
            // collectors read the outcome from the status rather than from the result type.
            purchaseResultState.value = PurchaseResult.Failure(OrderStatus.ORDER_STATUS_OK, methodCode)
        } else {
            // An unconfirmed order is published as ORDER_STATUS_UNKNOWN, not as a definite
            // failure.
            purchaseResultState.value = PurchaseResult.Failure(OrderStatus.ORDER_STATUS_UNKNOWN, methodCode)
            onPurchaseFail(false)
        }

        // 数据上报
        val statue = if (flag) "success" else "unkonwn"
        val eventTrace = PurchaseResultTechEvent(statue, orderId, payMethod, methodCode.toString(), 0)
        eventTrace.report()
    }

    // 获取支付中间状态
    val purchaseResultFlow: MutableStateFlow<PurchaseResult> get() = purchaseResultState

    /**
     * Hands out the compensation listener together with its compensating check and its server
     * notify.
     */
    val purchasesResponseListener: PurchasesResponseListener get() = purchasesListener

    override fun onPurchaseFail(isReleaseOrder: Boolean) {
        // Callers must put a PurchaseResult.Failure into the state before calling this, because
        // both the cast here and the one in the log throw while the value is still Pending or
        // Success.
        var billingStatus = (purchaseResultState.value as PurchaseResult.Failure).status.code
        Logger.d(TAG, "支付失败，支付结果码：$billingStatus, 支付信息：${(purchaseResultState.value as  PurchaseResult.Failure).status.msg}")

        // 尝试关闭Google支付链接
        if (isReleaseOrder) {
            // Each call in this class that passes an argument passes false, so those failure paths
            // keep the Google connection.
            disconnectBilling()
        }
    }

    private fun disconnectBilling() {
        // Only a ready client is ended and cleared. A client that is not ready stays in the field
        // until the next initBillingClient ends it.
        val currentBilling = billingClient?.takeIf { it.isReady }
        if (currentBilling != null) {
            Logger.d(TAG, "关闭链接：$currentBilling")
            currentBilling.endConnection()
            billingClient = null
        } else {
            Logger.d(TAG, "关闭链接：null")
        }
    }

    /**
     * 是否与上一次回调的订单相同，不同时记录本次订单
     */
    private fun updatePurchases(validPurchases: MutableList<Purchase>): Boolean {
        // List equality compares elements in order. The same purchases in the same order give
        // true, and the first call, with lastPurchases still null, gives false.
        val flag = validPurchases == lastPurchases
        if (!flag) {
            lastPurchases = validPurchases
        }

        return flag
    }

    /**
     * 商品支付回调，在Google支付成功时，通知Server核销商品
     */
    private suspend fun notifyOrder(purchases: MutableList<Purchase>): Boolean {
        // When notify throws, this publishes ORDER_NOTIFY_FAILED and returns false, so
        // onPurchasesUpdatedSuccess skips polling.
        return try {
            Logger.d(TAG, "通知Server, 进行商品核销")
            val orderRepo = OrderRepo()
            orderRepo.notify(purchases)
            reportOrderResult(purchases, "success", "google_normal")
            true
        } catch (e: Exception) {
            Logger.d(TAG, "通知Server, 失败！")
            e.printStackTrace()
            purchaseResultState.value = PurchaseResult.Failure(OrderStatus.ORDER_NOTIFY_FAILED, 36)
            onPurchaseFail(false)
            reportOrderResult(purchases, "failed", "google_normal")
            false
        }
    }

    /**
     * 参数purchase对应的订单信息数据上报
     */
    private fun reportOrderResult(purchases: List<Purchase>, result: String, resultCode: String) {
        try {
            // Only the first purchase and its first product are reported, so a list of several
            // purchases yields one event. The account identifiers may be null.
            val orderId = purchases[0].accountIdentifiers?.obfuscatedAccountId
            val profileId = purchases[0].accountIdentifiers?.obfuscatedProfileId
            val productId = purchases[0].products[0]
            val eventTrace = PurchaseNotifyTechEvent(
                result,
                productId,
                orderId,
                profileId,
                resultCode
            )
            eventTrace.report()
        } catch (error: Exception) {
            // 数据上报
            val productId = purchases[0].products[0]
            // If building the event throws, an "exception" event carrying only the product id and
            // result code is sent. This also reads the first purchase, so callers pass a non-empty
            // list.
            val eventTrace = PurchaseNotifyTechEvent(
                "exception",
                productId,
                null,
                null,
                resultCode
            )
            eventTrace.report()
            error.printStackTrace()
        }
    }

    // Google支付回调
    private fun onPurchaseCallback(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Logger.d(TAG, "购买回调: $this , $billingResult, ${purchases.toString()}")
        // Every callback closes the connection first, so each new Google purchase needs a new
        // initBillingClient.
        disconnectBilling()

        // A non-null list equal to the previous one returns before any reporting, so a repeated
        // callback is not handled twice. A null list is never checked here and does not overwrite
        // lastPurchases.
        if (purchases != null && updatePurchases(purchases)) { return }

        // 支付回调数据上报
        val eventTrace = PurchaseGoogleCallbackTechEvent(
            billingResult.responseCode,
            purchases?.size ?: 0,
            purchases?.fold(mutableListOf<String>()) { acc, item ->
                acc.addAll(item.products)
                acc
            }?.toList()?.toString() ?: "[]"
        )
        eventTrace.report()

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) { // 购买成功
            // An OK response with no purchases is treated as a failure with
            // BILLING_PRODUCT_LIST_EMPTY.
            if (purchases == null || purchases.isEmpty()) {
                handleEmptyProductList(billingResult)
            } else {
                onPurchasesUpdatedSuccess(purchases)
            }
        } else {
            handlePurchaseError(billingResult)
        }
    }

    // 商品列表为空
    private fun handleEmptyProductList(billingResult: BillingResult) {
        Logger.d(TAG, "购买失败： 商品列表为空！")

        // 36 is the Google method code used throughout this class.
        purchaseResultState.value = PurchaseResult.Failure(OrderStatus.BILLING_PRODUCT_LIST_EMPTY, 36)

        onPurchaseFail(false)

        // No order id is known at this point, so the event carries nulls along with the Google
        // response code.
        val eventTrace = PurchaseResultTechEvent("failed", null, null, "36", billingResult.responseCode)
        eventTrace.report()
    }

    // 处理Google支付流程结果异常
    private fun handlePurchaseError(billingResult: BillingResult) {
        Logger.d(TAG, "购买失败： ${billingResult.responseCode}")

        // billingResp turns the response code and debug message into an OrderStatus.
        purchaseResultState.value =PurchaseResult.Failure(OrderStatus.billingResp(billingResult.responseCode, billingResult.debugMessage), 36)
        onPurchaseFail(false)

        val eventTrace = PurchaseResultTechEvent("failed", null, null, "36", billingResult.responseCode)
        eventTrace.report()
    }

    // 成功的商品支付
    private fun onPurchasesUpdatedSuccess(purchases: MutableList<Purchase>) = GlobalScope.launch(Dispatchers.IO) {
        // Runs inside a global IO launch, so notify and polling go on after the callback returns.
        // The Success published here means paid but not yet confirmed by the server.
        Logger.d(TAG, "购买成功： $purchases")
        purchaseResultState.value = PurchaseResult.Success()

        val notifyFlag = notifyOrder(purchases)

        // Polling starts only after the server was notified. If the chosen id is null or empty,
        // startLoopOrder publishes ORDER_ID_EMPTY instead of polling.
        if (notifyFlag) {
            // Uses the profile identifier when it differs from the account identifier, else the
            // account identifier. For example, account "A1" with profile "P1" polls with "P1".
            val orderId = if (purchases[0].accountIdentifiers?.obfuscatedAccountId != purchases[0].accountIdentifiers?.obfuscatedProfileId) {
                purchases[0].accountIdentifiers?.obfuscatedProfileId
            } else {
                purchases[0].accountIdentifiers?.obfuscatedAccountId
            }
            // 核销成功后，轮询订单状态
            startLoopOrder(orderId, "Google Pay", 36)
        }
    }

    companion object {
        private const val TAG = "BillingManager"
    }
}
