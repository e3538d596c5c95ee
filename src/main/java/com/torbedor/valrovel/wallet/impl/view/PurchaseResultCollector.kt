/*
 * Turns each PurchaseResult from a recharge flow into progress-dialog changes and reports back to
 * the RechargeViewProvider. Success opens the shared dialog under the read_recharge tag. Cancelled
 * closes it. Failure closes it, then checks the status it carries to pick the provider's recharge
 * success handler or the failure path. Any other result is ignored.
 */
package com.torbedor.valrovel.wallet.impl.view

import billing2.PurchaseResult
import app.reader.recommend.DialogManagerProvider
import kotlinx.coroutines.flow.FlowCollector
import log.Logger
import app.payment.RechargeCallbacks
import res.ColorRes2

internal class PurchaseResultCollector(private val provider: RechargeViewProvider): FlowCollector<PurchaseResult> {
    override suspend fun emit(value: PurchaseResult) {
        when (value) {
            is PurchaseResult.Success -> {
                // When instOrNull returns no dialog manager, the safe call skips the dialog and
                // nothing else happens.
                DialogManagerProvider.instOrNull()?.showCommonProgressDialog(
                    provider.initInfo.fragment.activity,
                    "read_recharge",
                    ColorRes2.C_FFFFFFFF,
                    ColorRes2.C_FF5870FF
                )
            }
            is PurchaseResult.Cancelled -> {
                DialogManagerProvider.instOrNull()?.hideCommonProgressDialog()
            }
            is PurchaseResult.Failure -> {
                DialogManagerProvider.instOrNull()?.hideCommonProgressDialog()
                // chapIndex is logged plus one, so index 0 appears as chapter 1.
                if (value.status.isSuccess()) {
                    Logger.d("RechargeViewProvider", "第【${provider.initInfo.chapIndex + 1}】章  支付成功, 支付结果码：${value.status.code}")
                    provider.onRechargeSuccess()
                } else {
                    Logger.d("RechargeViewProvider", "第【${provider.initInfo.chapIndex + 1}】章  支付失败, 支付结果码：${value.status.code}")
                    // The finish callback is optional and gets false with code 1 before the status
                    // goes to the shared recharge failure callback with the fragment context.
                    provider.initInfo.onPurchaseFinished?.invoke(false, 1)
                    RechargeCallbacks.onRechargeFail(provider.initInfo.fragment.context, value.status)
                }
            }
            else -> {}
        }
    }
}
