/*
 * Turns a chosen PayGear and payment method into a billing Product and hands it to the base view
 * model's startPay. Recharge and VIP differ only in gearType (1 vs 3) and whether subBasePlanId
 * comes from the gear. The purchase service and its result are looked up once, at construction.
 */
package recharge2

import android.app.Application
import androidx.fragment.app.FragmentActivity
import app.device.AppContext
import app.pay.BasePayViewModel
import billing2.EventPurchaseParams
import billing2.Product
import billing2.PurchaseProvider
import com.torbedor.valrovel.vip.model.PayGear
import recharge.gear.AutoPayManager

/**
 * @ClassName RechargePayer
 */
class RechargePayer(
    application: Application = AppContext.getContext()
) : BasePayViewModel(application) {

    /**
     * May be null; it is passed unchanged to startPay.
     */
    private val service = PurchaseProvider.instOrNull()

    /**
     * Null whenever service is null.
     */
    private val mPurchaseResult = service?.purchaseResult

    fun getPurchaseResult() = mPurchaseResult

    fun payRecharge(
        activity: FragmentActivity,
        payMethodType: Int,
        payMethodName: String,
        payMethodToken: String?,
        sourceType: String?,
        gear: PayGear,
        params: EventPurchaseParams,
    ) {

        // A null payMethodToken, feeId or gearToken becomes an empty string. autoPay is 1 only
        // when AutoPayManager reports auto-pay for this payMethodType.
        val product = Product(
            payMethodType = payMethodType,
            payMethodName = payMethodName,
            payMethodToken = payMethodToken ?: "",
            gearId = gear.id,
            gearType = 1, // 充值类型
            productId = gear.feeId ?: "",
            subBasePlanId = "",
            schemeId = sourceType,
            autoPay = if (AutoPayManager.instance.autoPay(payMethodType)) 1 else 0,
            eventParams = params,
            gearToken = gear.gearToken ?: ""
        )

        startPay(service, activity, product)
    }

    /**
     * pay vip
     */
    fun payVip(
        activity: FragmentActivity,
        payMethodType: Int,
        payMethodName: String,
        payMethodToken: String?,
        sourceType: String?,
        gear: PayGear,
        params: EventPurchaseParams,
    ) {
        // Same mapping as payRecharge, but it carries the gear's subBasePlanId instead of an empty
        // one.
        val product = Product(
            payMethodType = payMethodType,
            payMethodName = payMethodName,
            payMethodToken = payMethodToken ?: "",
            gearId = gear.id,
            gearType = 3, // 会员类型
            productId = gear.feeId ?: "",
            subBasePlanId = gear.subBasePlanId,
            schemeId = sourceType,
            autoPay = if (AutoPayManager.instance.autoPay(payMethodType)) 1 else 0,
            eventParams = params,
            gearToken = gear.gearToken ?: ""
        )
        startPay(service, activity, product)
    }
}
