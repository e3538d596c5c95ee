/*
 * Wraps the view model's onBookClick as a (View, ChannelBook) function, and each invoke passes its
 * arguments straight through.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import book.channel.viewmodel.BookChannelViewModel

private class BookClickDispatcherAlt(private val receiver: BookChannelViewModel) :
    Function2<View, ChannelBook, Unit> by receiver::onBookClick
