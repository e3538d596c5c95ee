/*
 * BillingState variant wrapping billing2.OrderStatus, aliased as BillingStatus because
 * app.billing2.OrderStatus has the same simple name.
 */
package app.billing2

import billing2.OrderStatus as BillingStatus

class BillingStatusState(val billingStatus: BillingStatus): BillingState()
