package com.torbedor.googlebilling

import android.app.Activity
import app.billing2.OrderResult
import billing.BillingManager
import billing2.OrderStatus
import billing2.PurchaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import router.CustomTabProvider

/**
 * PayerMax pays on its cashier page: the order's command is its address. The page is opened in a
 * custom tab, then the order's status is polled until the server confirms it or gives up.
 */
class PayerMaxBillingManager(private val billingManager: BillingManager) {

    suspend fun startPurchase(activity: Activity, orderResult: OrderResult) {
        val url = orderResult.command
        if (url.isNullOrBlank() || !url.startsWith("http")) {
            billingManager.purchaseResultFlow.value = PurchaseResult.Failure(OrderStatus.ORDER_CREATE_FAILED, orderResult.rechargeType)
            billingManager.onPurchaseFail(false)
            return
        }
        withContext(Dispatchers.Main) {
            CustomTabProvider.instOrNull()?.openUrl(url, activity)
        }
        billingManager.startLoopOrder(orderResult.id, "PayerMax", orderResult.rechargeType)
    }
}
