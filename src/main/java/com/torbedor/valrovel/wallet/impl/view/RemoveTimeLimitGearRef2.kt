/*
 * Callable of type (PayGear) -> Unit that forwards the given gear, without checking it, to the
 * provider's removeGear.
 */
package com.torbedor.valrovel.wallet.impl.view

import com.torbedor.valrovel.vip.model.PayGear

internal class RemoveTimeLimitGearRef2(private val provider: RechargeViewProvider) : (PayGear) -> Unit {
    override fun invoke(gear: PayGear) {
        provider.removeGear(gear)
    }
}
