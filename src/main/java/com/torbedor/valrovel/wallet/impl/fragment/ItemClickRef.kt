/*
 * Exposes the fragment's onItemClickListener as a (View, PayGear) function object that hands each
 * click straight on.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import android.view.View
import com.torbedor.valrovel.vip.model.PayGear

internal class ItemClickRef(private val receiver: RechargeFragment) : (View, PayGear) -> Unit {
    override fun invoke(view: View, gear: PayGear) = receiver.onItemClickListener(view, gear)
}
