package app.billing2

import app.billing.BillingStatus

/**
 * Wraps a BillingStatus so it can be passed as a BillingState.
 */
class BillingStatusState(val billingStatus: BillingStatus): BillingState()
