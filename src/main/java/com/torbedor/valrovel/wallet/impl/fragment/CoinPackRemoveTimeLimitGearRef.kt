/*
 * Turns the fragment's removeTimeLimitGear into a (PayGear) function object, and each call
 * forwards the gear unchanged.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import com.torbedor.valrovel.vip.model.PayGear

internal class CoinPackRemoveTimeLimitGearRef(private val receiver: RechargeFragment) : (PayGear) -> Unit {
    override fun invoke(gear: PayGear) = receiver.removeTimeLimitGear(gear)
}
