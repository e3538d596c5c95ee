/*
 * Turns each coin pack result from CoinPackPayViewModel into UI feedback on the owning
 * VipFragment, following the same branching as the VIP emitter. Success shows the shared progress
 * dialog tagged "recharge_sub", and Cancelled hides it. Failure hides the dialog and then checks
 * its inner status: success reloads the page, calls RechargeCallbacks.onSubscribeSuccess with the
 * fragment's coin pack view model and reports the order, while failure calls
 * RechargeCallbacks.onSubscribeFail. Other result types do nothing.
 */
package com.torbedor.valrovel.wallet.impl.vip

import app.reader.recommend.DialogManagerProvider
import billing2.PurchaseResult
import app.payment.RechargeCallbacks
import res.ColorRes2

internal class SubscribeResultEmitter(private val fragment: VipFragment) {
    fun emit(status: PurchaseResult) {
        when (status) {
            is PurchaseResult.Success -> {
                DialogManagerProvider.instOrNull()
                    ?.showCommonProgressDialog(
                        fragment.activity,
                        "recharge_sub",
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
                    // The last flag is true whenever the page was not opened from the home tab,
                    // for example when from is "FROM_PERSONAL" or "".
                    RechargeCallbacks.onSubscribeSuccess(
                        fragment.childFragmentManager,
                        fragment.coinPackViewModel,
                        fragment.from != "FROM_HOME"
                    )
                    fragment.trackOrderSuccess()
                } else {
                    // Receives the fragment's context instead of its activity, together with the
                    // coin pack view model and the failed status.
                    RechargeCallbacks.onSubscribeFail(
                        fragment.context,
                        fragment.coinPackViewModel,
                        s
                    )
                }
            }
            else -> {}
        }
    }
}
