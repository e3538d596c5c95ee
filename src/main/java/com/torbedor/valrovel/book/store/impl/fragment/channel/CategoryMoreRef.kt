/*
 * Turns BookChannelFragment.onCategoryMoreListener into a (View, ChannelCategoryDataUI) function
 * object, forwarding both arguments unchanged.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelCategoryDataUI

/**
 * Keeps the fragment reachable while held.
 */
internal class CategoryMoreRef(private val receiver: BookChannelFragment) : (View, ChannelCategoryDataUI) -> Unit {
    override fun invoke(view: View, category: ChannelCategoryDataUI) {
        receiver.onCategoryMoreListener(view, category)
    }
}
