/*
 * Callable of type (View, ExposedSource) -> Unit that passes the view and source directly to the
 * provider's trackExposure.
 */
package com.torbedor.valrovel.wallet.impl.view

import android.view.View
import app.exposure.PageResume as ExposedSource

internal class ExposedListenerRef2(private val provider: RechargeViewProvider) : (View, ExposedSource) -> Unit {
    override fun invoke(view: View, source: ExposedSource) {
        provider.trackExposure(view, source)
    }
}
