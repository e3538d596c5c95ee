/*
 * Callable of type (View, ExposedSource) -> Unit that forwards each view and source unchanged to
 * the provider's trackExposure.
 */
package com.torbedor.valrovel.wallet.impl.view

import android.view.View
import app.exposure.PageResume as ExposedSource

internal class ExposedListenerRef(private val provider: RechargeViewProvider) : (View, ExposedSource) -> Unit {
    override fun invoke(view: View, source: ExposedSource) {
        provider.trackExposure(view, source)
    }
}
