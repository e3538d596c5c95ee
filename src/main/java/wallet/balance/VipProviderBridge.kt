/*
 * Exposes VIP state and VIP cancel dialogs through a router provider that delegates every member
 * to one process-wide object, so all bridge instances share the same state. On first use that
 * object restores the cached VipStatus from WalletStore, or requests it when none is cached. It
 * then observes the entrance repository and writes each new status into WalletStore, its own field
 * and a LiveData holding the status code. It also refetches when the account name changes to a
 * different non-blank value. vipCancelConfig sets the cancel-rule switches and show time as plain
 * fields, and a separate flag tracks whether the VIP tab needs refreshing.
 */
package wallet.balance

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import app.common.view.fastUpdateValue
import app.vip.VipProvider
import app.wallet.dialog.VipCancelRulesDialog
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.vip.model.VipStatus
import com.torbedor.valrovel.vip.repo.VipEntranceRepo
import com.torbedor.valrovel.wallet.api.model.PayDetainment
import com.torbedor.valrovel.wallet.impl.detainment.dialog.VipCancelDetainmentDialog
import com.torbedor.valrovel.wallet.impl.vip.VipFragment
import com.torbedor.router.api.IProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.Logger
import res.R
import wallet.WalletStore

class VipProviderBridge : IProvider, VipProvider {
    private val impl = VipProviderImpl

    override fun vipCancelConfig(shortSwitch: String, longSwitch: String, showTime: Int) {
        impl.vipCancelConfig(shortSwitch, longSwitch, showTime)
    }

    override fun canShowVipCancelRulesDialog(isAfter: Boolean): Boolean {
        return impl.canShowVipCancelRulesDialog(isAfter)
    }

    override fun showVipCancelRulesDialog(fragmentManager: FragmentManager) {
        impl.showVipCancelRulesDialog(fragmentManager)
    }

    override fun forceDismissVipCancelDetainmentDialog() {
        impl.forceDismissVipCancelDetainmentDialog()
    }

    override val vipCancelRulesTime: Int get() {
        return impl.vipCancelRulesTime
    }

    override fun getVipDeadLineDescribe(context: Context): String {
        return impl.getVipDeadLineDescribe(context)
    }

    override val vipFragment: Fragment
        get() = impl.vipFragment

    override val vipFragmentName: String get() {
        return impl.vipFragmentName
    }

    override val vipFragmentType: String get() {
        return impl.vipFragmentType
    }

    override val vipState: MutableLiveData<Int> get() {
        return impl.vipState
    }

    override val isVip: Boolean get() {
        return impl.isVip
    }

    override fun needUpdateVipTab(needUpdate: Boolean) {
        impl.needUpdateVipTab(needUpdate)
    }

    override fun onUpdateVipTab() {
        impl.onUpdateVipTab()
    }

    override fun requestVipInfo() {
        impl.requestVipInfo()
    }

    override fun shouldUpdateVipTab(): Boolean {
        return impl.shouldUpdateVipTab()
    }

    override fun showVipCancelDetainmentDialog(manager: FragmentManager, data: PayDetainment) {
        impl.showVipCancelDetainmentDialog(manager, data)
    }

    object VipProviderImpl : VipProvider {
        /**
         * Set by needUpdateVipTab, cleared by onUpdateVipTab and read by shouldUpdateVipTab; it
         * starts false.
         */
        private var vipTabUpdateFlag = false
        private var vipCancelDetainmentDialog: VipCancelDetainmentDialog? = null
        private var cancelRulesTime = 0
        /**
         * Both switches default to "0", so canShowVipCancelRulesDialog returns false in both cases
         * until vipCancelConfig stores "1".
         */
        private var cancelShortSwitch: String = "0"
        private var cancelLongSwitch: String = "0"

        private val entranceRepo = VipEntranceRepo(justLoadVipStatus = true)
        /**
         * Captured once when the object initialises; later changes arrive only through the
         * liveName observer in init.
         */
        private var accountName = AccountUtil.account().name
        /**
         * Each read builds a new VipFragment with "from" set to "FROM_HOME", so callers get a
         * fresh instance rather than a shared one.
         */
        override val vipFragment: Fragment
            get() = VipFragment.newInstance().apply {
                arguments = Bundle().apply {
                    putString("from", "FROM_HOME")
                }
            }

        override fun vipCancelConfig(shortSwitch: String, longSwitch: String, showTime: Int) {
            cancelShortSwitch = shortSwitch
            cancelLongSwitch = longSwitch
            cancelRulesTime = showTime
        }

        override fun canShowVipCancelRulesDialog(isAfter: Boolean): Boolean {
            // isAfter true checks the short switch and false checks the long one; only the exact
            // string "1" counts as on.
            return if (isAfter) {
                cancelShortSwitch == "1"
            } else {
                cancelLongSwitch == "1"
            }
        }

        override fun forceDismissVipCancelDetainmentDialog() {
            vipCancelDetainmentDialog?.dismiss()
            vipCancelDetainmentDialog = null
        }

        override val vipCancelRulesTime: Int get() {
            return cancelRulesTime
        }

        override fun getVipDeadLineDescribe(context: Context): String {
            // The return inside each let exits the whole function. So a blank in-memory deadline
            // yields "" without consulting WalletStore. The stored status is used only when the
            // in-memory status or its deadline is null. Example: a non-blank deadline D gives the
            // expire-time label, a space, then D.
            return vipStatus?.deadline?.let { deadline ->
                return if (deadline.isNotBlank()) {
                    "${context.getString(R.string.str_vip_expire_time)} $deadline"
                } else ""
            } ?: run {
                WalletStore.instance.vipStatus?.deadline?.let { deadline ->
                    return if (deadline.isNotBlank()) {
                        "${context.getString(R.string.str_vip_expire_time)} $deadline"
                    } else ""
                } ?: ""
            }
        }

        override val vipFragmentType: String get() {
            return VipFragment.vipFragmentPageType
        }

        override val vipFragmentName: String get() {
            return VipFragment.vipFragmentPageName
        }

        private val vipStateLiveData = MutableLiveData<Int>()
        override val vipState: MutableLiveData<Int> get() {
            return vipStateLiveData
        }

        private var vipStatus: VipStatus? = null

        override val isVip: Boolean get() {
            // True only when the LiveData holds exactly 1; a value never set (null) or 0 reads as
            // not VIP.
            return vipState.value == 1
        }

        override fun onUpdateVipTab() {
            vipTabUpdateFlag = false
        }

        override fun needUpdateVipTab(needUpdate: Boolean) {
            vipTabUpdateFlag = needUpdate
        }

        override fun requestVipInfo() {
            // With an empty account name, no fetch is made and only a debug line is logged.
            if (accountName.isNotEmpty()) {
                // The fetch's return value is discarded; the new status reaches this object only
                // through the entranceRepo.data observer registered in init.
                GlobalScope.launch(Dispatchers.IO) {
                    entranceRepo.getEntranceData()
                }
            } else {
                Logger.d(
                    "vip_status_manager",
                    "requestVipInfo: 当前账号为空，暂不请求VIPInfo"
                )
            }
        }

        override fun shouldUpdateVipTab(): Boolean {
            return vipTabUpdateFlag
        }

        init {
            // Restore the cached VIP status, or fetch it when nothing is cached
            WalletStore.instance.vipStatus?.let {
                vipStatus = it
                // A cached status is published at once, with a missing status code published as 0.
                vipStateLiveData.fastUpdateValue(vipStatus?.vipStatus ?: 0)
            }
            // A fetch happens here only when WalletStore had nothing cached.
            if (vipStatus == null) {
                requestVipInfo()
            }
            // Observers are registered from a Main-dispatcher coroutine because
            // LiveData.observeForever must be called on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                entranceRepo.data.observeForever { data ->
                    if (data != null) {
                        data.infoData?.let {
                            // 刷新本地状态
                            Logger.d("vip_status_manager", "requestVipInfo: $it")
                            WalletStore.instance.vipStatus = it
                            vipStatus = it
                            vipStateLiveData.fastUpdateValue(vipStatus?.vipStatus ?: 0)
                        }
                    }
                }
                val accountImp = AccountUtil.account()
                accountImp.liveName.observeForever { name ->
                    if (name.isBlank()) {
                        // Blank names are skipped, so accountName and the current status stay as
                        // they were.
                        return@observeForever
                    }
                    // Only a change to a different non-blank name triggers a refetch; re-emitting
                    // the current name does nothing.
                    if (accountName != name) {
                        // 刷新VIP
                        accountName = name
                        requestVipInfo()
                    }
                }
            }
        }

        override fun showVipCancelDetainmentDialog(manager: FragmentManager, data: PayDetainment) {
            // Any tracked cancel detainment dialog is closed first, so at most one dialog shown
            // through this object is referenced at a time.
            forceDismissVipCancelDetainmentDialog()
            val dialog = VipCancelDetainmentDialog.newInstance(manager, data)
            dialog.show(manager, "")

            vipCancelDetainmentDialog = dialog
        }

        override fun showVipCancelRulesDialog(fragmentManager: FragmentManager) {
            VipCancelRulesDialog.show(fragmentManager)
        }
    }
}
