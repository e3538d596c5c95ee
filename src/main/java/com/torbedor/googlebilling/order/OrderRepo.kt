package com.torbedor.googlebilling.order

import app.billing2.OrderResult
import app.billing2.OrderStatus
import billing2.Product
import com.android.billingclient.api.Purchase
import com.torbedor.app.net.api.Method
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpGeneric
import com.torbedor.app.net.api.httpGenericOrNull

/**
 * The server side of a store purchase: the order made before paying, the notice of a store
 * purchase for the server to check and credit, and the order's status.
 */
class OrderRepo {

    /**
     * Null when the server makes no order.
     */
    suspend fun createOrder(product: Product): OrderResult? {
        // The product's own pay info; entries without a value are left out of the body.
        val params = product.genParams().filterValues { it != null }.mapValues { it.value!! }
        return "${http().getHostPath()}/trade/open/order/create".httpGenericOrNull<OrderResult> {
            setPostBody(params)
        }?.getOrNull()
    }

    /**
     * Throws when the server does not take a notice; the caller reports the failure.
     */
    suspend fun notify(purchases: List<Purchase>) {
        for (purchase in purchases) {
            val params = mutableMapOf(
                "purchase_token" to purchase.purchaseToken,
                "product_id" to purchase.products.joinToString(","),
            )
            purchase.accountIdentifiers?.obfuscatedAccountId?.let { params["order_id"] = it }
            purchase.accountIdentifiers?.obfuscatedProfileId?.let { params["profile_id"] = it }
            "${http().getHostPath()}/trade/open/order/notify".httpGeneric<OrderStatus> {
                setPostBody(params)
            }.getOrThrow()
        }
    }

    suspend fun getOrderStatus(orderId: String): OrderStatus? {
        return "${http().getHostPath()}/trade/open/order/status".httpGenericOrNull<OrderStatus> {
            setMethod(Method.GET)
            setParams(mapOf("order_id" to orderId))
        }?.getOrNull()
    }
}
