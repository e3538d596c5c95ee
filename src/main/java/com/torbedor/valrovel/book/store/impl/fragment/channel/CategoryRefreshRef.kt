/*
 * Adapts BookChannelViewModel.onCategoryDataRefreshClickListener to a (View,
 * ChannelCategoryDataUI) function object that forwards both arguments unchanged.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelCategoryDataUI
import book.channel.viewmodel.BookChannelViewModel

/**
 * Keeps the view model reachable while this callback is held.
 */
internal class CategoryRefreshRef(private val receiver: BookChannelViewModel) : (View, ChannelCategoryDataUI) -> Unit {
    override fun invoke(view: View, category: ChannelCategoryDataUI) {
        receiver.onCategoryDataRefreshClickListener(view, category)
    }
}
