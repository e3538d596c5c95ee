/*
 * Callable of type (View, PayGear) -> Unit that passes each clicked view and gear unchanged to the
 * provider's onVipGearClick.
 */
package com.torbedor.valrovel.wallet.impl.view

import android.view.View
import com.torbedor.valrovel.vip.model.PayGear

internal class VipGearClickRef(private val provider: RechargeViewProvider) : (View, PayGear) -> Unit {
    override fun invoke(view: View, gear: PayGear) {
        provider.onVipGearClick(view, gear)
    }
}
