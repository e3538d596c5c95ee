package app.pay

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.device.AppContext
import app.exposure.AppViewModel
import app.vip.RecordManager
import kotlinx.coroutines.launch

/**
 * Refreshes the wallet balance through RecordManager on viewModelScope, doing nothing when no
 * RecordManager instance exists.
 */
class WalletViewModel(application: Application = AppContext.getContext()) : AppViewModel(application) {

    fun requestWalletBalance() {
        viewModelScope.launch {
            RecordManager.insOrNull()?.requestWalletBalance()
        }
    }
}
