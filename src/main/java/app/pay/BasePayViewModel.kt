/*
 * Keeps the pay screen state shared by subclasses: chosen pay type, chosen gear and whether the
 * method list is expanded. It also holds a PayGearManager that finds the pay method for the
 * current type. Purchases run on viewModelScope, so they are cancelled when the view model is
 * cleared.
 */
package app.pay

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.exposure.AppViewModel
import billing2.Product
import billing2.PurchaseProvider
import com.torbedor.valrovel.vip.model.PayGear
import kotlinx.coroutines.launch
import recharge.gear.PayGearManager

open class BasePayViewModel(application: Application) : AppViewModel(application) {

    val dataManager = PayGearManager()

    open var currPayType: Int = -1
    var selectedGear: PayGear? = null
    var payMethodExpanded = false

    fun findSelectedPayMethod() = dataManager.findPayMethodByPayType(currPayType)

    /**
     * 支付
     */
    protected fun startPay(purchaseManager: PurchaseProvider?, activity: FragmentActivity, product: Product) {
        viewModelScope.launch {
            // A null provider makes the launched coroutine do nothing.
            purchaseManager?.startPurchase(activity, product)
        }
    }
}
