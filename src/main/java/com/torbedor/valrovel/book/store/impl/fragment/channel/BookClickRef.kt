/*
 * Wraps BookChannelViewModel.onBookClick as a (View, ChannelBook) function object, passing both
 * arguments through unchanged.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import book.channel.viewmodel.BookChannelViewModel

/**
 * Holding this keeps the view model reachable.
 */
internal class BookClickRef(private val receiver: BookChannelViewModel) : (View, ChannelBook) -> Unit {
    override fun invoke(view: View, book: ChannelBook) {
        receiver.onBookClick(view, book)
    }
}
