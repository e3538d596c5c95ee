/*
 * Reacts to purchase results for a RechargeFragment by driving the shared progress dialog and
 * routing outcomes. Success shows the dialog, Cancelled and Failure hide it, and Pending changes
 * nothing; each dialog step is skipped when instOrNull returns null.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import app.payment.RechargeCallbacks
import app.reader.recommend.DialogManagerProvider
import res.ColorRes2
import billing2.PurchaseResult
import kotlinx.coroutines.flow.FlowCollector

internal class PurchaseCollector(private val fragment: RechargeFragment) : FlowCollector<PurchaseResult> {
    override suspend fun emit(value: PurchaseResult) {
        when (value) {
            is PurchaseResult.Cancelled -> {
                DialogManagerProvider.instOrNull()?.hideCommonProgressDialog()
            }

            is PurchaseResult.Failure -> {
                DialogManagerProvider.instOrNull()?.hideCommonProgressDialog()
                // A Failure whose status reports success still goes to the fragment's VIP success
                // handler with its pay method; otherwise the failure callback gets the activity
                // and status.
                if (value.status.isSuccess()) {
                    fragment.handleVipSuccess(value.payMethod)
                } else {
                    RechargeCallbacks.instance.onVipFail(
                        fragment.activity,
                        value.status
                    )
                }
            }

            is PurchaseResult.Pending -> {}

            is PurchaseResult.Success -> {
                DialogManagerProvider.instOrNull()?.showCommonProgressDialog(
                    fragment.activity,
                    "recharge",
                    ColorRes2.dialogColor,
                    ColorRes2.dialogTextColor
                )
            }
        }
    }
}
