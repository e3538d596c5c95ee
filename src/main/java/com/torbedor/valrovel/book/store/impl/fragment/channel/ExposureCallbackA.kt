/*
 * Forwards a view-exposure event and its PageResume source straight to
 * BookChannelFragment.onViewExposed, keeping no state beyond the fragment reference.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import app.exposure.PageResume

internal class ExposureCallbackA(
    private val receiver: BookChannelFragment
) : Function2<View, PageResume, Unit>{
    override fun invoke(trackView: View, exposedSource: PageResume) {
        return receiver.onViewExposed(trackView, exposedSource)
    }
}
