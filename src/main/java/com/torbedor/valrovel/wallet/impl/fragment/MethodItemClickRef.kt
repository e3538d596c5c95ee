/*
 * Exposes onMethodItemClickListener as a (View, PayMethod) function object and passes the clicked
 * view and payment method straight to the fragment.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import android.view.View
import com.torbedor.valrovel.vip.model.PayMethod

internal class MethodItemClickRef(private val receiver: RechargeFragment) : (View, PayMethod) -> Unit {
    override fun invoke(view: View, method: PayMethod) = receiver.onMethodItemClickListener(view, method)
}
