/*
 * Implements BillingCompat by forwarding the prefetch, purchase-query and purchase-start calls,
 * with their arguments unchanged, to one of two handlers that share one BillingManager. The
 * feature check runs again on every call, so successive calls on one delegate can reach different
 * handlers.
 */
package app.billing

import android.app.Activity
import billing.BillingManager
import billing2.Product
import app.billing2.OrderResult
import com.android.billingclient.api.BillingClient

/**
 * Dispatches each billing call to one of two compat handlers, chosen by a feature check on the client.
 */
class BillingDelegate(billingManager: BillingManager) : BillingCompat {
    private val defaultHandler = BillingCompatV4(billingManager)
    private val featureHandler = BillingCompatV5(billingManager)

    /**
     * Nothing is cached, so a client whose feature support changes between calls is routed to the
     * matching handler each time.
     */
    private fun selectHandler(billingClient: BillingClient): BillingCompat {
        return if (supportsFeature(billingClient)) featureHandler else defaultHandler
    }

    // Response code 0 means the feature is supported.
    private fun supportsFeature(billingClient: BillingClient): Boolean {
        // Any non-zero code, including an error result from the check itself, sends the call to
        // defaultHandler.
        return billingClient.isFeatureSupported("fff").responseCode == 0
    }

    override suspend fun prefetchProductDetails(
        billingClient: BillingClient,
        productIds: List<String>,
        type: Int
    ) {
        selectHandler(billingClient).prefetchProductDetails(billingClient, productIds, type)
    }

    override fun queryPurchasesAsync(billingClient: BillingClient) {
        selectHandler(billingClient).queryPurchasesAsync(billingClient)
    }

    override suspend fun startPurchase(
        billingClient: BillingClient,
        activity: Activity,
        product: Product,
        orderResult: OrderResult
    ) {
        selectHandler(billingClient).startPurchase(billingClient, activity, product, orderResult)
    }
}
