/*
 * Same forwarding as BookClickRef: a (View, ChannelBook) function object that hands both arguments
 * to BookChannelViewModel.onBookClick.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import book.channel.viewmodel.BookChannelViewModel

internal class BookClickRef2(private val receiver: BookChannelViewModel) : (View, ChannelBook) -> Unit {
    override fun invoke(view: View, book: ChannelBook) {
        receiver.onBookClick(view, book)
    }
}
