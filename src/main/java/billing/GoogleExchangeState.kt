/*
 * Process-wide holder of the exchange flag, starting false, which exposes its MutableLiveData
 * itself so any caller can change it.
 */
package billing

import androidx.lifecycle.MutableLiveData
import billing2.LocalCurrencyProvider

object GoogleExchangeState: LocalCurrencyProvider {
    private val _onGoogleExchange = MutableLiveData(false)

    override val onGoogleExchange: MutableLiveData<Boolean>
        get() = _onGoogleExchange
}
