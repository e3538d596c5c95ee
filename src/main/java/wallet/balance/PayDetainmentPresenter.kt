/*
 * Serves the pay-detainment contract in three ways. It shows one of two retention dialogs, chosen
 * by the data's gear type. It maps failed order statuses to tip strings the user sees. It forwards
 * VIP results, show records and data requests to RechargeCallbacks, PayDetainmentDialogRecorder
 * and a GearRepo. The presenter keeps the last dialog of each kind it showed so
 * forceDismissPayDetainmentDialog can close them later. The suspend request methods hand back the
 * repository's or recorder's results unchanged.
 */
package wallet.balance

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.payment.RechargeCallbacks
import app.vip.PayDetainmentProvider
import billing2.OrderStatus
import billing2.PurchaseProvider
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.wallet.api.model.BookStoreVipInfo
import com.torbedor.valrovel.wallet.api.model.PayDetainment
import com.torbedor.valrovel.wallet.api.model.PayDetainmentRecord
import com.torbedor.valrovel.wallet.impl.database.PayDetainmentDialogRecorder
import com.torbedor.valrovel.wallet.impl.detainment.dialog.PayDetainmentPriceDialog
import com.torbedor.valrovel.wallet.impl.detainment.dialog.RechargeDetainmentDialog
import com.torbedor.valrovel.wallet.impl.model.repo.GearRepo
import res.R

class PayDetainmentPresenter : PayDetainmentProvider {

    /**
     * Last dialog shown for the "purchase" gear type; each show replaces it, and only
     * forceDismissPayDetainmentDialog clears it.
     */
    private var payDetainmentDialog: RechargeDetainmentDialog? = null
    private var vipCancelDialog: PayDetainmentPriceDialog? = null

    /**
     * One repository per presenter, shared by the three request methods below.
     */
    private val gearRepo = GearRepo(PurchaseProvider.instOrNull())
    /**
     * Dismisses and forgets both tracked dialogs; the null-safe calls make it a no-op when nothing
     * is shown. Only the most recent dialog of each kind is reached, because showing another one
     * overwrites the stored reference.
     */
    override fun forceDismissPayDetainmentDialog() {
        payDetainmentDialog?.dismiss()
        payDetainmentDialog = null
        vipCancelDialog?.dismiss()
        vipCancelDialog = null
    }

    override fun showPayDetainmentDialog(
        fragmentManager: FragmentManager,
        data: PayDetainment,
        type: String,
        limitTime: Long,
        onResult: ((Int) -> Unit)?,
        onPurchase: ((PayGear, Long) -> Unit)?,
        dismissBtnX: Int,
        dismissBtnY: Int
    ) {
        // With no attribute or no gear type, nothing is shown and no reference changes. A gear
        // type other than "purchase" or "vip" falls through both branches the same way.
        val gearType = data.attribute?.gearType ?: return
        if (gearType == "purchase") {
            val dialog = RechargeDetainmentDialog.newInstance(
                fragmentManager,
                data,
                type,
                limitTime,
                onResult,
                onPurchase,
                dismissBtnX,
                dismissBtnY
            )
            dialog.show(fragmentManager, "")

            payDetainmentDialog = dialog
        } else if (gearType == "vip") {
            val dialog = PayDetainmentPriceDialog.newInstance(
                fragmentManager,
                data,
                type,
                limitTime,
                onResult,
                onPurchase,
                dismissBtnX,
                dismissBtnY
            )
            dialog.show(fragmentManager, "")
            vipCancelDialog = dialog
        }
    }

    override fun getTopUpFailedTipsBy(context: Context, billingStatus: OrderStatus): String {
        // Branches are tried in order and the first match wins, so a status that is both
        // acknowledged and a PayPal auto-pay failure gets the ack tip.
        return when {
            billingStatus.isAck() -> {
                context.getString(R.string.str_wallet_pay_fail_tip_ack)
            }
            billingStatus.googlePlayServiceNotAvailable() -> {
                context.getString(R.string.str_wallet_pay_fail_tip_google_play_unavailable)
            }
            billingStatus.paypalAutoPayFail() -> {
                // The status message is preferred; an empty msg falls back to the generic failure
                // tip.
                billingStatus.msg.ifEmpty {
                    context.getString(R.string.str_wallet_pay_fail_tip)
                }
            }
            else ->
                context.getString(R.string.str_wallet_pay_fail_tip)

        }
    }

    override suspend fun onPayDetainmentDialogShow(record: PayDetainmentRecord) {
        PayDetainmentDialogRecorder.instance.onPayDetainmentDialogShow(record)
    }

    override fun onVipSuccess(
        isFirstVip: Boolean,
        isAutoSubscribe: Boolean,
        fm: FragmentManager?
    ) {
        RechargeCallbacks.instance.onVipSuccess(isFirstVip, isAutoSubscribe, fm)
    }

    override fun onVipFail(context: Context?, status: OrderStatus) {
        RechargeCallbacks.instance.onVipFail(context, status)
    }

    override suspend fun requestVipCancelDetainmentDialogData(): PayDetainment? {
        return gearRepo.requestVipCancelDetainmentDialogData()
    }

    override suspend fun requestPayInfoForBookStore(): BookStoreVipInfo? {
        return gearRepo.requestPayInfoForBookStore()
    }

    /**
     * Reads back, for the given date string, the records saved through onPayDetainmentDialogShow.
     */
    override suspend fun requestPayDetainmentDialogRecord(date: String): List<PayDetainmentRecord> {
        return PayDetainmentDialogRecorder.instance.todayData(date)
    }

    override suspend fun requestPayDetainmentDialogInfo(gearId: Int?): Pair<PayDetainment?, PayDetainment?> {
        return gearRepo.requestPayDetainmentDialogInfo(gearId)
    }
}
