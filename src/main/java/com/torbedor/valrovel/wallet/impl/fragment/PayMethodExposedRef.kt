/*
 * Adapts the fragment's payMethodExposed to a (View, PageResume) function and forwards the exposed
 * view and its source unchanged.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import android.view.View
import app.exposure.PageResume as ExposedSource

internal class PayMethodExposedRef(private val receiver: RechargeFragment) : (View, ExposedSource) -> Unit {
    override fun invoke(view: View, source: ExposedSource) = receiver.payMethodExposed(view, source)
}
