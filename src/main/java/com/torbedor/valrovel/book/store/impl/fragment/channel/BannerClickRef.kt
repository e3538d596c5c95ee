/*
 * Wraps BookChannelViewModel.onBannerClick as a two-argument function bound to one receiver, so a
 * banner's view and its BannerItem reach the view model unchanged.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import book.channel.viewmodel.BookChannelViewModel
import com.torbedor.base.banner.BannerItem
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BannerClickRef(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    BookChannelViewModel::class.java,
    "onBannerClick",
    "onBannerClick(Landroid/view/View;Lcom/torbedor/base/banner/BannerItem;)V",
    0
), Function2<View, BannerItem, Any?> {
    /**
     * The receiver is cast on every call, so a receiver of the wrong type fails only here.
     */
    override fun invoke(trackView: View, banner: BannerItem) {
        (receiver as BookChannelViewModel).onBannerClick(trackView, banner)
    }
}
