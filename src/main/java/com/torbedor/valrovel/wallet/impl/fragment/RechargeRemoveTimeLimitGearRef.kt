package com.torbedor.valrovel.wallet.impl.fragment

import com.torbedor.valrovel.vip.model.PayGear

/**
 * Forwards the recharge list's time-limited gear removal to the fragment unchanged.
 */
internal class RechargeRemoveTimeLimitGearRef(private val receiver: RechargeFragment) : (PayGear) -> Unit {
    override fun invoke(p1: PayGear) = receiver.removeTimeLimitGear(p1)
}
