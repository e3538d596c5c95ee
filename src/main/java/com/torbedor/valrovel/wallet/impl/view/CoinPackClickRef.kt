/*
 * Callable of type (View, PayGear) -> Unit that hands each view and gear straight to the
 * provider's onCoinPackGearClick.
 */
package com.torbedor.valrovel.wallet.impl.view

import android.view.View
import com.torbedor.valrovel.vip.model.PayGear

internal class CoinPackClickRef(private val provider: RechargeViewProvider) : (View, PayGear) -> Unit {
    override fun invoke(view: View, gear: PayGear) {
        provider.onCoinPackGearClick(view, gear)
    }
}
