/*
 * Defines the VIP feature: the VIP fragment and its identifiers, VIP state and deadline text, tab
 * refresh flags, and the cancel-rules and cancel-retention dialogs. An implementation is found by
 * route through a locator that may return null.
 */
package app.vip

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.torbedor.valrovel.wallet.api.model.PayDetainment
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface VipProvider: IProvider {
    val vipFragment: Fragment

    val vipFragmentName: String

    val vipFragmentType: String
    
    fun getVipDeadLineDescribe(context: Context): String

    fun requestVipInfo()

    /**
     * Exposed as MutableLiveData, so holders can post new values as well as observe them.
     */
    val vipState: MutableLiveData<Int>

    val isVip: Boolean

    fun onUpdateVipTab()

    fun needUpdateVipTab(shouldUpdate: Boolean)

    fun shouldUpdateVipTab(): Boolean

    fun vipCancelConfig(position: String, toast: String, fee: Int)

    fun canShowVipCancelRulesDialog(autoRenew: Boolean): Boolean

    val vipCancelRulesTime: Int

    fun showVipCancelRulesDialog(fragmentManager: FragmentManager)

    fun forceDismissVipCancelDetainmentDialog()

    fun showVipCancelDetainmentDialog(fragmentManager: FragmentManager, discountInfo: PayDetainment)

    companion object locator {
        fun instOrNull(): VipProvider? {
            return VipProvider::class.insOrNull("/main/vip/vip_provider")
        }
    }
}
