/*
 * Declares the version-specific billing operations that each take a ready BillingClient:
 * prefetching product details by id and type code, asynchronous purchase queries, and launching a
 * purchase for an order.
 */
package app.billing

import android.app.Activity
import billing2.Product
import app.billing2.OrderResult
import com.android.billingclient.api.BillingClient

interface BillingCompat {
    suspend fun prefetchProductDetails(
        billingClient: BillingClient,
        productIdList: List<String>,
        productType: Int
    )

    fun queryPurchasesAsync(billingClient: BillingClient)

    suspend fun startPurchase(
        billingClient: BillingClient,
        activity: Activity,
        product: Product,
        orderResult: OrderResult
    )
}
