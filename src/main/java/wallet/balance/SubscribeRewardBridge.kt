/*
 * Connects the subscribe-dialog contract to the wallet. Loading state is read live from
 * SignSubRewardManager, the dialog opens through SubscribeRewardDialog, and the next reward day is
 * stored in WalletStore.
 */
package wallet.balance

import androidx.fragment.app.FragmentManager
import app.device.DateUtils
import app.vip.SubscribeDialogProvider
import app.wallet.dialog.SubscribeRewardDialog
import com.torbedor.valrovel.wallet.impl.manager.SignSubRewardManager
import wallet.WalletStore

class SubscribeRewardBridge : SubscribeDialogProvider {
    override val isLoadingReward: Boolean
        get() = SignSubRewardManager.isLoading

    override fun showSubscribeDialog(fragmentManager: FragmentManager, openTab: Int, limitTime: Long) {
        SubscribeRewardDialog.show(fragmentManager, openTab, limitTime)
    }

    override fun setSubRewardNextDay() {
        WalletStore.instance.subscribeRewardNextDay = DateUtils.nextDay
    }
}
