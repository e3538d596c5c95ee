/*
 * Passes exposed views and their PageResume source to BookChannelFragment.onViewExposed, the same
 * target that ExposureCallbackA and ExposureCallbackB call.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import app.exposure.PageResume

internal class ExposureCallbackC(
    private val receiver: BookChannelFragment
) : Function2<View, PageResume, Unit>{
    override fun invoke(trackView: View, exposedSource: PageResume) {
        return receiver.onViewExposed(trackView, exposedSource)
    }
}
