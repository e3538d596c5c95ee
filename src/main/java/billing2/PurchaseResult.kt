/*
 * Closed set of purchase outcomes; only Failure carries a status and payment method.
 */
package billing2

/**
 * 支付结果
 */
sealed class PurchaseResult{
        class Success() : PurchaseResult()
        class Failure(val status: OrderStatus, val payMethod: Int) : PurchaseResult()
        class Pending() : PurchaseResult()
        class Cancelled():PurchaseResult()
}
