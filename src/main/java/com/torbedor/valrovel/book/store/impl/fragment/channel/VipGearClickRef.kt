/*
 * Forwards a click on a VIP pay gear, with the clicked view, the PayGear and its ChannelVipData,
 * to onVipGearClicked of the bound BookChannelFragment.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelVipData
import com.torbedor.valrovel.vip.model.PayGear
import callback.TriConsumer
import kotlin.jvm.internal.FunctionReferenceImpl

internal class VipGearClickRef(receiver: Any?) : FunctionReferenceImpl(
    3,
    receiver,
    BookChannelFragment::class.java,
    "onVipGearClicked",
    "onVipGearClicked(Landroid/view/View;Lcom/torbedor/valrovel/vip/model/PayGear;Lcom/torbedor/valrovel/book/store/impl/model/ChannelVipData;)V",
    0
), TriConsumer<View, PayGear, ChannelVipData, Any?> {
    /**
     * Arguments keep their order; a wrong receiver type fails only when this runs.
     */
    override fun invoke(view: View, gear: PayGear, data: ChannelVipData) {
        (receiver as BookChannelFragment).onVipGearClicked(view, gear, data)
    }
}
