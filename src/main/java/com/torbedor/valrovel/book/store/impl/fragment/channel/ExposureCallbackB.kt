/*
 * Does the same forwarding as ExposureCallbackA: each exposed view and its PageResume go to the
 * fragment's onViewExposed without any change.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import app.exposure.PageResume

internal class ExposureCallbackB(
    private val receiver: BookChannelFragment
) : Function2<View, PageResume, Unit>{
    override fun invoke(trackView: View, exposedSource: PageResume) {
        return receiver.onViewExposed(trackView, exposedSource)
    }
}
