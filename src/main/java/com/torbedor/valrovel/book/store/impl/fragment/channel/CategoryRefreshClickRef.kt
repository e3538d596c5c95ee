/*
 * Forwards a refresh click on a category block, with its ChannelCategoryDataUI, to
 * onCategoryDataRefreshClickListener of the bound BookChannelViewModel, adding no logic of its
 * own.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import book.channel.viewmodel.BookChannelViewModel
import com.torbedor.valrovel.book.store.impl.model.ChannelCategoryDataUI
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CategoryRefreshClickRef(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    BookChannelViewModel::class.java,
    "onCategoryDataRefreshClickListener",
    "onCategoryDataRefreshClickListener(Landroid/view/View;Lcom/torbedor/valrovel/book/store/impl/model/ChannelCategoryDataUI;)V",
    0
), Function2<View, ChannelCategoryDataUI, Any?> {
    /**
     * The receiver is cast at call time, so a mismatched receiver fails only when the refresh
     * action runs.
     */
    override fun invoke(trackView: View, dataUI: ChannelCategoryDataUI) {
        (receiver as BookChannelViewModel).onCategoryDataRefreshClickListener(trackView, dataUI)
    }
}
