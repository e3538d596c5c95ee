/*
 * BillingState variant that wraps the BillingClient given at construction.
 */
package app.billing2

import com.android.billingclient.api.BillingClient

class BillingClientState(val client: BillingClient): BillingState()
