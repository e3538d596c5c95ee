/*
 * Retries a suspending order request with doubling delays, returning true on the first successful
 * status and false after maxAttempts failures.
 */
package billing

import app.billing2.OrderStatus
import kotlinx.coroutines.delay
import log.Logger
import kotlin.math.pow

suspend fun exponentialBackoffRetryWithMaxCount(
    maxAttempts: Int,
    block: suspend () -> OrderStatus?
): Boolean {
    var retryAttempts = 0
    while (retryAttempts < maxAttempts) {
        // Even the first call waits: attempts 0, 1 and 2 wait 1, 2 and 4 seconds.
        val waitTime = 2.0.pow(retryAttempts).toLong() * 1000
        Logger.v3.d("BillingManager", "Retry Attempt: ${retryAttempts + 1}, Wait Time: ${waitTime / 1000} seconds")
        // 等待一段时间
        delay(waitTime)
        // 执行请求
        val orderStatus = block()
        // A null status counts as a failure.
        if (orderStatus?.isSuccess() == true) {
            Logger.v3.d("BillingManager", "Retry successful!")
            return true
        }
        retryAttempts++
        Logger.v3.d("BillingManager", "Retry failed.")
    }
    return false
}
