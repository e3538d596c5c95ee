/*
 * Adapts the fragment's viewExposedListener to a (View, PageResume) function, so a caller that
 * holds only a function type can report an exposed view and its source.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import android.view.View
import app.exposure.PageResume as ExposedSource

internal class CoinPackViewExposedRef(private val receiver: RechargeFragment) : (View, ExposedSource) -> Unit {
    override fun invoke(view: View, source: ExposedSource) = receiver.viewExposedListener(view, source)
}
