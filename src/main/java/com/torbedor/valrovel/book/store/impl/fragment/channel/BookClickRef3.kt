/*
 * Binds BookChannelViewModel.onBookClick to a receiver as a function of the clicked view and its
 * ChannelBook, which invoke forwards without change.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import book.channel.viewmodel.BookChannelViewModel
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BookClickRef3(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    BookChannelViewModel::class.java,
    "onBookClick",
    "onBookClick(Landroid/view/View;Lcom/torbedor/valrovel/book/store/impl/model/ChannelBook;)V",
    0
), Function2<View, ChannelBook, Any?> {
    /**
     * A receiver that is not a BookChannelViewModel throws ClassCastException here, when the
     * reference is invoked, not at construction.
     */
    override fun invoke(trackView: View, book: ChannelBook) {
        (receiver as BookChannelViewModel).onBookClick(trackView, book)
    }
}
