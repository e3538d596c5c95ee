/*
 * Turns the fragment's removeTimeLimitGear into a (PayGear) function object that forwards each
 * gear unchanged.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import com.torbedor.valrovel.vip.model.PayGear

internal class RechargeRemoveTimeLimitGearRef(private val receiver: RechargeFragment) : (PayGear) -> Unit {
    override fun invoke(gear: PayGear) = receiver.removeTimeLimitGear(gear)
}
