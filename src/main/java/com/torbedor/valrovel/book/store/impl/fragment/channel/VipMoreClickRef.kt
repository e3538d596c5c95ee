/*
 * Binds BookChannelFragment.onVipMoreClick as a one-argument function of the clicked view; invoke
 * casts the receiver and forwards the view.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class VipMoreClickRef(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    BookChannelFragment::class.java,
    "onVipMoreClick",
    "onVipMoreClick(Landroid/view/View;)V",
    0
), Function1<View, Any?> {
    override fun invoke(view: View) {
        (receiver as BookChannelFragment).onVipMoreClick(view)
    }
}
