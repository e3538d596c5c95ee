/*
 * Keeps an in-memory auto-pay flag per pay type, filled from method lists or single updates and
 * read by `autoPay`. Writes take the `Mutex`, while reads take no lock.
 */
package recharge.gear

import com.torbedor.valrovel.vip.model.PayMethodUI
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object AutoPayManager {
    val instance get() = this
    private val payStatusMap = mutableMapOf<Int, Boolean>()
    private val mutex = Mutex()

    fun autoPay(payType: Int): Boolean {
        // Pay types that were never set read as false.
        return payStatusMap[payType] ?: false
    }

    suspend fun updateStatus(list: List<PayMethodUI>) {
        mutex.withLock {
            list.forEach {
                // Only `autoPay` equal to 1 counts as enabled, and a repeated pay type keeps the
                // last value.
                payStatusMap[it.data.payType] = it.data.autoPay == 1
            }
        }
    }

    suspend fun updateStatus(payType: Int, autoPay: Int) {
        mutex.withLock {
            payStatusMap[payType] =
                autoPay == 1
        }
    }
}
