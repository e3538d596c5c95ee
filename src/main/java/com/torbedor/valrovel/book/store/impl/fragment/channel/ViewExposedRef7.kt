/*
 * Same as ViewExposedRef, forwarding the view and ExposedSource unchanged to
 * BookChannelFragment.onViewExposed and holding the fragment.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import app.exposure.PageResume as ExposedSource

internal class ViewExposedRef7(private val receiver: BookChannelFragment) : (View, ExposedSource) -> Unit {
    override fun invoke(view: View, source: ExposedSource) {
        receiver.onViewExposed(view, source)
    }
}
