/*
 * Drives the progress dialog from subscription PurchaseResults and reports the result to the
 * RechargeViewProvider's coin pack handling. Success opens the dialog under the read_sub tag.
 * Cancelled closes it. Failure closes it and uses the carried status to choose between
 * handleCoinPackSuccess and the failure callbacks. Results of any other type are ignored.
 */
package com.torbedor.valrovel.wallet.impl.view

import billing2.PurchaseResult
import app.reader.recommend.DialogManagerProvider
import kotlinx.coroutines.flow.FlowCollector
import log.Logger
import app.payment.RechargeCallbacks
import res.ColorRes2

internal class SubscribeResultCollector(private val provider: RechargeViewProvider): FlowCollector<PurchaseResult> {
    override suspend fun emit(value: PurchaseResult) {
        when (value) {
            is PurchaseResult.Success -> {
                DialogManagerProvider.instOrNull()?.showCommonProgressDialog(
                    provider.initInfo.fragment.activity,
                    "read_sub",
                    ColorRes2.C_FFFFFFFF,
                    ColorRes2.C_FF5870FF
                )
            }
            is PurchaseResult.Cancelled -> {
                DialogManagerProvider.instOrNull()?.hideCommonProgressDialog()
            }
            is PurchaseResult.Failure -> {
                DialogManagerProvider.instOrNull()?.hideCommonProgressDialog()
                if (value.status.isSuccess()) {
                    Logger.d("RechargeViewProvider", "第【${provider.initInfo.chapIndex + 1}】章  订阅成功, 订阅结果码：${value.status.code}")
                    // The success path calls the coin pack handler and needs no data from the
                    // result.
                    provider.handleCoinPackSuccess()
                } else {
                    Logger.d("RechargeViewProvider", "第【${provider.initInfo.chapIndex + 1}】章  订阅失败, 订阅结果码：${value.status.code}")
                    // The optional finish callback gets false with code 5.
                    provider.initInfo.onPurchaseFinished?.invoke(false, 5)
                    // The failure callback gets the provider's coinPackModel along with the
                    // activity and status.
                    RechargeCallbacks.onSubscribeFail(provider.initInfo.fragment.activity, provider.coinPackModel, value.status)
                }
            }
            else -> {}
        }
    }
}
