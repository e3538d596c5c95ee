/*
 * Turns each VIP purchase result into UI feedback on the owning VipFragment. Success shows the
 * shared progress dialog tagged "recharge", and Cancelled hides it. Failure hides the dialog, then
 * branches on its inner status: a successful status reloads the fragment, calls
 * RechargeCallbacks.onVipSuccess and reports the order, while any other status goes to
 * RechargeCallbacks.onVipFail. Other result types are ignored, and dialog calls are skipped when
 * DialogManagerProvider has no instance.
 */
package com.torbedor.valrovel.wallet.impl.vip

import app.reader.recommend.DialogManagerProvider
import app.vip.VipProvider
import billing2.PurchaseResult
import app.payment.RechargeCallbacks
import res.ColorRes2

internal class PurchaseResultEmitter(private val fragment: VipFragment) {
    fun emit(status: PurchaseResult) {
        when (status) {
            is PurchaseResult.Success -> {
                DialogManagerProvider.instOrNull()
                    ?.showCommonProgressDialog(
                        fragment.activity,
                        "recharge",
                        ColorRes2.progressDialogBackground,
                        ColorRes2.progressDialogForeground
                    )
            }
            is PurchaseResult.Cancelled -> {
                DialogManagerProvider.instOrNull()
                    ?.hideCommonProgressDialog()
            }
            is PurchaseResult.Failure -> {
                DialogManagerProvider.instOrNull()
                    ?.hideCommonProgressDialog()
                val s = status.status
                if (s.isSuccess()) {
                    fragment.refreshData()
                    // The first flag is true unless the page was opened from the home tab; the
                    // second is true only when payMethod equals 45 and VipProvider exists and
                    // returns true for canShowVipCancelRulesDialog(false).
                    RechargeCallbacks.onVipSuccess(
                        fragment.from != "FROM_HOME",
                        status.payMethod == 45 &&
                            VipProvider.instOrNull()?.canShowVipCancelRulesDialog(false) == true,
                        fragment.childFragmentManager
                    )
                    // Reports only if the fragment still holds a selectedGear from the click that
                    // started the payment.
                    fragment.trackOrderSuccess()
                } else {
                    RechargeCallbacks.onVipFail(fragment.activity, s)
                }
            }
            else -> {}
        }
    }
}
