/*
 * Declares a routed service that reports whether the Google exchange rate was fetched. instOrNull
 * looks it up by path and returns null when nothing is registered there.
 */
package billing2

import androidx.lifecycle.LiveData
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface LocalCurrencyProvider : IProvider {

    companion object {
        fun instOrNull(): LocalCurrencyProvider? {
            return insOrNull(LocalCurrencyProvider::class, "/main/billing/local_currency")
        }
    }

    /** Google汇率 获取*/
    val onGoogleExchange: LiveData<Boolean>

}
