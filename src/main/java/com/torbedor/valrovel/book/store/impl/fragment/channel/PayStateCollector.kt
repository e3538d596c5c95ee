/*
 * Reacts to each purchase result from a flow by driving the shared progress dialog and the
 * fragment's VIP callbacks. Success shows the progress dialog, Cancelled hides it, and Pending
 * does nothing. Failure hides the dialog, then a successful status runs onVipPaySuccess, the
 * detainment success handler and afterVipPaySuccess in that order, while any other status goes to
 * the detainment failure handler.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import billing2.PurchaseResult
import app.reader.recommend.DialogManagerProvider
import kotlinx.coroutines.flow.FlowCollector
import res.ColorRes2
import app.vip.PayDetainmentProvider
import app.vip.VipProvider

internal class PayStateCollector(private val fragment: BookChannelFragment) : FlowCollector<PurchaseResult> {
    override suspend fun emit(value: PurchaseResult) {
        when (value) {
            is PurchaseResult.Success -> {
                DialogManagerProvider.instance.instOrNull()?.showCommonProgressDialog(fragment.activity, "recharge", ColorRes2.PROGRESS_COLOR, ColorRes2.PROGRESS_BG_COLOR)
            }

            is PurchaseResult.Cancelled -> {
                DialogManagerProvider.instance.instOrNull()?.hideCommonProgressDialog()
            }

            is PurchaseResult.Failure -> {
                DialogManagerProvider.instance.instOrNull()?.hideCommonProgressDialog()
                if (value.status.isSuccess()) {
                    fragment.onVipPaySuccess()

                    val payDetainment = PayDetainmentProvider.locator.instOrNull()
                    if (payDetainment != null) {
                        // 仅支付方式 45 时才可能展示 VIP 取消规则弹窗
                        val isChannelVip = value.payMethod == 45
                                && VipProvider.locator.instOrNull()?.canShowVipCancelRulesDialog(false) == true
                        payDetainment.onVipSuccess(true, isChannelVip, fragment.childFragmentManager)
                    }
                    fragment.afterVipPaySuccess()
                } else {
                    PayDetainmentProvider.locator.instOrNull()?.onVipFail(fragment.activity, value.status)
                }
            }

            is PurchaseResult.Pending -> {}
        }
    }
}
