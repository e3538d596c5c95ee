/*
 * Callable of type (View, ExposedSource) -> Unit that forwards the view and source unchanged to
 * the provider's trackPayMethodExposure.
 */
package com.torbedor.valrovel.wallet.impl.view

import android.view.View
import app.exposure.PageResume as ExposedSource

internal class PayMethodExposedRef(private val provider: RechargeViewProvider) : (View, ExposedSource) -> Unit {
    override fun invoke(view: View, source: ExposedSource) {
        provider.trackPayMethodExposure(view, source)
    }
}
