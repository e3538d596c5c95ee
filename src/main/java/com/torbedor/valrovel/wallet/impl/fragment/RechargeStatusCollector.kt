/*
 * Reacts to purchase results by managing a shared progress dialog and routing the outcome. Success
 * opens the dialog tagged "recharge", Failure and Cancelled close it, and Pending is ignored.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import billing2.PurchaseResult
import bn.ColorRes2
import app.payment.RechargeCallbacks
import app.reader.recommend.DialogManagerProvider
import kotlinx.coroutines.flow.FlowCollector

internal class RechargeStatusCollector(private val fragment: RechargeFragment) : FlowCollector<PurchaseResult> {
    override suspend fun emit(value: PurchaseResult) {
        when (value) {
            is PurchaseResult.Success -> {
                // instOrNull can return null, and in that case no dialog appears and the later
                // hide calls are skipped as well.
                DialogManagerProvider.instOrNull()?.showCommonProgressDialog(
                    fragment.activity,
                    "recharge",
                    ColorRes2.progressDialogColor,
                    ColorRes2.progressDialogTextColor
                )
            }
            is PurchaseResult.Failure -> {
                DialogManagerProvider.instOrNull()?.hideCommonProgressDialog()
                // A Failure still carries a status. If that status reports success, the fragment
                // completes the recharge; otherwise RechargeCallbacks receives the context and the
                // status to report the failure.
                if (value.status.isSuccess()) {
                    fragment.handleRechargeSuccess()
                } else {
                    RechargeCallbacks.instance.onRechargeFail(fragment.context, value.status)
                }
            }
            is PurchaseResult.Cancelled -> {
                DialogManagerProvider.instOrNull()?.hideCommonProgressDialog()
            }
            is PurchaseResult.Pending -> {}
        }
    }
}
