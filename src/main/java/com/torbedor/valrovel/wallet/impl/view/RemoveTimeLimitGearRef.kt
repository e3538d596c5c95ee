/*
 * Callable of type (PayGear) -> Unit that passes each gear it receives, with no checks, to the
 * provider's removeGear.
 */
package com.torbedor.valrovel.wallet.impl.view

import com.torbedor.valrovel.vip.model.PayGear

internal class RemoveTimeLimitGearRef(private val provider: RechargeViewProvider) : (PayGear) -> Unit {
    override fun invoke(gear: PayGear) {
        provider.removeGear(gear)
    }
}
