/*
 * Adapts BookChannelViewModel.onCategoryNavClick to a (View, Int, ChannelCategoryDataUI) function
 * object; view, index and category pass through unchanged.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelCategoryDataUI
import book.channel.viewmodel.BookChannelViewModel

internal class CategoryNavRef(private val receiver: BookChannelViewModel) : (View, Int, ChannelCategoryDataUI) -> Unit {
    /**
     * The index is forwarded without any range check.
     */
    override fun invoke(view: View, index: Int, category: ChannelCategoryDataUI) {
        receiver.onCategoryNavClick(view, index, category)
    }
}
