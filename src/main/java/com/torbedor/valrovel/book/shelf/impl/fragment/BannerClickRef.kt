/*
 * Adapts a ShelfViewModel receiver into a two-argument function: invoke casts the receiver and
 * forwards the view and BannerItem to onBannerClick, throwing ClassCastException if the receiver
 * is anything else.
 */
package com.torbedor.valrovel.book.shelf.impl.fragment

import android.view.View
import com.torbedor.base.banner.BannerItem
import kotlin.jvm.internal.FunctionReferenceImpl
import valrovel.bookshelf.viewmodel.ShelfViewModel

internal class BannerClickRef(receiver: Any?) : FunctionReferenceImpl(2, receiver, ShelfViewModel::class.java, "onBannerClick", "onBannerClick(Landroid/view/View;Lcom/torbedor/base/banner/BannerItem;)V", 0), Function2<View, BannerItem, Any?> {
    override fun invoke(trackView: View, banner: BannerItem) {
        (receiver as ShelfViewModel).onBannerClick(trackView, banner)
    }
}
