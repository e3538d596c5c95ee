/*
 * Adapts the fragment's viewExposedListener to a (View, PageResume) function and passes the
 * exposed view and its source straight through.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import android.view.View
import app.exposure.PageResume as ExposedSource

internal class VipViewExposedRef(private val receiver: RechargeFragment) : (View, ExposedSource) -> Unit {
    override fun invoke(view: View, source: ExposedSource) = receiver.viewExposedListener(view, source)
}
