/*
 * Adapts BookChannelFragment.onViewExposed to a (View, ExposedSource) function object, forwarding
 * both arguments unchanged and keeping the fragment reachable.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import app.exposure.PageResume as ExposedSource

internal class ViewExposedRef(private val receiver: BookChannelFragment) : (View, ExposedSource) -> Unit {
    override fun invoke(view: View, source: ExposedSource) {
        receiver.onViewExposed(view, source)
    }
}
