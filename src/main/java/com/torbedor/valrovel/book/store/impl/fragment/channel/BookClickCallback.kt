/*
 * Forwards each book click, with the clicked view and its ChannelBook, unchanged to
 * BookChannelViewModel.onBookClick.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import book.channel.viewmodel.BookChannelViewModel
import com.torbedor.valrovel.book.store.impl.model.ChannelBook

/**
 * As a Function2, an instance fits anywhere a (View, ChannelBook) -> Unit lambda is expected.
 */
internal class BookClickCallback(
    private val receiver: BookChannelViewModel
) : Function2<View, ChannelBook, Unit>{
    override fun invoke(trackView: View, book: ChannelBook) {
        return receiver.onBookClick(trackView, book)
    }
}
