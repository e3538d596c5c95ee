/*
 * Callable of type (PayGear) -> Unit whose only step is calling the provider's removeGear with the
 * received gear.
 */
package com.torbedor.valrovel.wallet.impl.view

import com.torbedor.valrovel.vip.model.PayGear

internal class RemoveTimeLimitGearRef3(private val provider: RechargeViewProvider) : (PayGear) -> Unit {
    override fun invoke(gear: PayGear) {
        provider.removeGear(gear)
    }
}
