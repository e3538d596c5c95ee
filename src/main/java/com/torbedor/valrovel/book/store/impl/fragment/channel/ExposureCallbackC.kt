package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import app.exposure.PageResume

/**
 * Behaves like ExposureCallbackA and ExposureCallbackB: every exposure ends in onViewExposed.
 */
internal class ExposureCallbackC(
    private val receiver: BookChannelFragment
) : Function2<View, PageResume, Unit>{
    override fun invoke(p1: View, p2: PageResume) {
        return receiver.onViewExposed(p1, p2)
    }
}
