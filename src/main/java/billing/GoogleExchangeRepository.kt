/*
 * Exposes the shared GoogleExchangeState flag as read-only LiveData, so every repository instance
 * observes the same value.
 */
package billing

import androidx.lifecycle.LiveData
import billing2.LocalCurrencyProvider

class GoogleExchangeRepository : LocalCurrencyProvider {
    private val googleExchangeState = GoogleExchangeState
    override val onGoogleExchange: LiveData<Boolean>
        get() = googleExchangeState.onGoogleExchange
}
