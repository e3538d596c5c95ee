/*
 * Wraps the fragment's onCoinPackClicked as a (View, PayGear) function object and passes both
 * arguments straight through.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import android.view.View
import com.torbedor.valrovel.vip.model.PayGear

internal class CoinPackClickRef(private val receiver: RechargeFragment) : (View, PayGear) -> Unit {
    override fun invoke(view: View, gear: PayGear) = receiver.onCoinPackClicked(view, gear)
}
