/*
 * Adapts the view model's onBookClick into a (View, ChannelBook) function that forwards both
 * arguments unchanged on each call.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import book.channel.viewmodel.BookChannelViewModel

private class BookClickDispatcher(private val receiver: BookChannelViewModel) :
    Function2<View, ChannelBook, Unit> by receiver::onBookClick
