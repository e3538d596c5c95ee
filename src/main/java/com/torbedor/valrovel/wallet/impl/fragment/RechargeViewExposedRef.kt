package com.torbedor.valrovel.wallet.impl.fragment

import android.view.View
import app.exposure.PageResume as ExposedSource

/**
 * Adapts the fragment's view-exposure handler to a plain function type for the recharge list.
 */
internal class RechargeViewExposedRef(private val receiver: RechargeFragment) : (View, ExposedSource) -> Unit {
    override fun invoke(p1: View, p2: ExposedSource) = receiver.viewExposedListener(p1, p2)
}
