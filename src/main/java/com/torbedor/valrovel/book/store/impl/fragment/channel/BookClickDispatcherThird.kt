/*
 * Delegates (View, ChannelBook) calls to onBookClick of the view model bound at construction, with
 * both arguments unchanged.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import book.channel.viewmodel.BookChannelViewModel

private class BookClickDispatcherThird(private val receiver: BookChannelViewModel) :
    Function2<View, ChannelBook, Unit> by receiver::onBookClick
