/*
 * Adapts the fragment's viewExposedListener to a (View, PageResume) function and forwards the
 * exposed view and its source unchanged.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import android.view.View
import app.exposure.PageResume as ExposedSource

internal class RechargeViewExposedRef(private val receiver: RechargeFragment) : (View, ExposedSource) -> Unit {
    override fun invoke(view: View, source: ExposedSource) = receiver.viewExposedListener(view, source)
}
