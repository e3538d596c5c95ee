/*
 * Reacts to subscription results for a RechargeFragment by driving the shared progress dialog and
 * routing outcomes. Success shows the dialog, Cancelled and Failure hide it, and Pending changes
 * nothing; every dialog step is skipped when instOrNull returns null.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import app.payment.RechargeCallbacks
import app.reader.recommend.DialogManagerProvider
import res.ColorRes2
import billing2.PurchaseResult
import kotlinx.coroutines.flow.FlowCollector

internal class SubscribeCollector(private val fragment: RechargeFragment) : FlowCollector<PurchaseResult> {
    override suspend fun emit(value: PurchaseResult) {
        when (value) {
            is PurchaseResult.Cancelled -> {
                DialogManagerProvider.instOrNull()?.hideCommonProgressDialog()
            }

            is PurchaseResult.Failure -> {
                DialogManagerProvider.instOrNull()?.hideCommonProgressDialog()
                // A Failure whose status reports success goes to handleSubscribeSuccess; otherwise
                // the subscribe failure callback receives the context, the fragment's payViewModel
                // and the status.
                if (value.status.isSuccess()) {
                    fragment.handleSubscribeSuccess()
                } else {
                    RechargeCallbacks.instance.onSubscribeFail(
                        fragment.context,
                        fragment.payViewModel,
                        value.status
                    )
                }
            }

            is PurchaseResult.Pending -> {}

            is PurchaseResult.Success -> {
                DialogManagerProvider.instOrNull()?.showCommonProgressDialog(
                    fragment.activity,
                    "recharge_sub",
                    ColorRes2.dialogColor,
                    ColorRes2.dialogTextColor
                )
            }
        }
    }
}
