/*
 * Binds BookChannelFragment.onViewExposed to a receiver so an exposed view and its ExposedSource
 * can be reported as a two-argument function.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import app.exposure.PageResume as ExposedSource
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ViewExposureRef2(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    BookChannelFragment::class.java,
    "onViewExposed",
    "onViewExposed(Landroid/view/View;Lcom/torbedor/base/ExposedSource;)V",
    0
), Function2<View, ExposedSource, Any?> {
    /**
     * Both arguments go through in order; a wrong receiver type surfaces only at this cast.
     */
    override fun invoke(trackView: View, exposedSource: ExposedSource) {
        (receiver as BookChannelFragment).onViewExposed(trackView, exposedSource)
    }
}
