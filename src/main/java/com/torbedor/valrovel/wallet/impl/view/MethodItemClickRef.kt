/*
 * Callable of type (View, PayMethod) -> Unit that passes the view and pay method unchanged to the
 * provider's trackPayMethodClick.
 */
package com.torbedor.valrovel.wallet.impl.view

import android.view.View
import com.torbedor.valrovel.vip.model.PayMethod

internal class MethodItemClickRef(private val provider: RechargeViewProvider) : (View, PayMethod) -> Unit {
    override fun invoke(view: View, method: PayMethod) {
        provider.trackPayMethodClick(view, method)
    }
}
