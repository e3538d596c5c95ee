/*
 * Forwards a tag click in a ranked section, with the tag's index and the section's
 * ChannelRankDataUI, to onSectionTagClick of the bound BookChannelViewModel.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import book.channel.viewmodel.BookChannelViewModel
import com.torbedor.valrovel.book.store.impl.model.ChannelRankDataUI
import callback.TriConsumer
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SectionTagClickRef(receiver: Any?) : FunctionReferenceImpl(
    3,
    receiver,
    BookChannelViewModel::class.java,
    "onSectionTagClick",
    "onSectionTagClick(Landroid/view/View;ILcom/torbedor/valrovel/book/store/impl/model/ChannelRankDataUI;)V",
    0
), TriConsumer<View, Int, ChannelRankDataUI, Any?> {
    /**
     * tagIndex is passed on as given, with no range check here.
     */
    override fun invoke(trackView: View, tagIndex: Int, ui: ChannelRankDataUI) {
        (receiver as BookChannelViewModel).onSectionTagClick(trackView, tagIndex, ui)
    }
}
