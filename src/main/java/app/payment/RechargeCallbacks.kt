package app.payment

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.pay.CoinPackPayViewModel
import app.util.ToastHelper
import app.vip.PayDetainmentProvider
import app.vip.RecordManager
import app.vip.VipProvider
import app.device.ToastUtil
import billing2.OrderStatus
import res.R

/**
 * What the wallet, recharge and VIP screens do once a payment ends: a success has the balance or
 * VIP state fetched again and says so, a failure shows the tip for its status.
 */
object RechargeCallbacks {

    val instance: RechargeCallbacks
        get() = this

    /**
     * Coins were bought: every screen showing the balance fetches it again.
     */
    fun onRechargeSuccess(activity: Activity?) {
        RecordManager.insOrNull()?.refreshBalance?.postValue(true)
        ToastHelper.showSucceed(R.string.str_wallet_recharge_success)
    }

    fun onRechargeFail(context: Context?, status: OrderStatus) {
        showFailTip(context, status)
    }

    /**
     * VIP was bought: the VIP state is fetched again; an auto-renewing plan shows how to cancel it.
     */
    fun onVipSuccess(isMonth: Boolean, showCancelTips: Boolean, fragmentManager: FragmentManager?) {
        val vip = VipProvider.instOrNull()
        vip?.requestVipInfo()
        vip?.needUpdateVipTab(true)
        RecordManager.insOrNull()?.refreshBalance?.postValue(true)
        if (showCancelTips && fragmentManager != null) {
            vip?.showVipCancelRulesDialog(fragmentManager)
        } else {
            ToastHelper.showSucceed(R.string.str_wallet_vip_success)
        }
    }

    fun onVipFail(context: Context?, status: OrderStatus) {
        showFailTip(context, status)
    }

    /**
     * A coin pack was subscribed: its reward lands in the balance; the pack's count is cleared.
     */
    fun onSubscribeSuccess(fragmentManager: FragmentManager?, model: CoinPackPayViewModel?, showTip: Boolean) {
        model?.onSubscribeFinish()
        RecordManager.insOrNull()?.refreshBalance?.postValue(true)
        if (showTip) ToastHelper.showSucceed(R.string.str_wallet_recharge_success)
    }

    fun onSubscribeFail(context: Context?, model: CoinPackPayViewModel?, status: OrderStatus) {
        model?.onSubscribeFinish()
        showFailTip(context, status)
    }

    private fun showFailTip(context: Context?, status: OrderStatus) {
        val ctx = context ?: return
        val tip = PayDetainmentProvider.instOrNull()?.getTopUpFailedTipsBy(ctx, status)
            ?: ctx.getString(R.string.str_wallet_pay_fail_tip)
        ToastUtil.showFailure(tip)
    }
}
