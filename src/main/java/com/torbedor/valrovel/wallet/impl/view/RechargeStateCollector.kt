/*
 * Maps each PurchaseResult of a subscription purchase onto the shared progress dialog and the
 * provider's completion handling. Success opens the dialog under the read_vip tag with the
 * ColorRes progress colors. Cancelled closes it. Failure closes it and branches on the carried
 * status. Pending is matched with no action. The dialog manager is reached through
 * DialogManagerProvider.instance rather than directly on DialogManagerProvider.
 */
package com.torbedor.valrovel.wallet.impl.view

import bn.ColorRes
import app.payment.RechargeCallbacks
import billing2.PurchaseResult
import app.reader.recommend.DialogManagerProvider
import kotlinx.coroutines.flow.FlowCollector as ValueCollector
import log.Logger

/**
 * Shows or hides the progress dialog for each purchase state and reports the subscription result.
 */
internal class RechargeStateCollector(
    private val provider: RechargeViewProvider,
) : ValueCollector<PurchaseResult> {
    override suspend fun emit(result: PurchaseResult) {
        when (result) {
            is PurchaseResult.Success -> {
                DialogManagerProvider.instance.instOrNull()?.showCommonProgressDialog(
                    provider.initInfo.fragment.activity,
                    "read_vip",
                    ColorRes.PROGRESS_DIALOG_PRIMARY,
                    ColorRes.PROGRESS_DIALOG_SECONDARY,
                )
            }

            is PurchaseResult.Cancelled -> {
                // Without a manager instance the safe call does nothing, so no dialog is closed.
                DialogManagerProvider.instance.instOrNull()?.hideCommonProgressDialog()
            }

            is PurchaseResult.Failure -> {
                DialogManagerProvider.instance.instOrNull()?.hideCommonProgressDialog()
                // A Failure whose status reports success is still sent down the success branch;
                // the log shows chapIndex plus one, e.g. index 4 logs chapter 5.
                if (result.status.isSuccess()) {
                    Logger.d(
                        "RechargeViewProvider",
                        "第【${provider.initInfo.chapIndex + 1}】章  订阅成功, 订阅结果码：${result.status.code}"
                    )
                    // Unlike the recharge collector, this passes the result's payMethod to the
                    // provider's success handler.
                    provider.handlePaySuccess(result.payMethod)
                } else {
                    Logger.d(
                        "RechargeViewProvider",
                        "第【${provider.initInfo.chapIndex + 1}】章  订阅失败, 订阅结果码：${result.status.code}"
                    )
                    // The optional finish callback receives false with code 3 here.
                    provider.initInfo.onPurchaseFinished?.invoke(false, 3)
                    // The failure callback receives the fragment's activity, not its context,
                    // along with the status.
                    RechargeCallbacks.onVipFail(provider.initInfo.fragment.activity, result.status)
                }
            }

            is PurchaseResult.Pending -> {}
        }
    }
}
