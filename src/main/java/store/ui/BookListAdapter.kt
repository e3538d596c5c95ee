/*
 * Adapter for book lists that reuses the genre book binder for click handling and takes an
 * exposure callback supplied by its caller.
 */
package store.ui

import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import app.exposure.PageResume

class BookListAdapter(
    onBookClickListener: ((ChannelBook, View) -> Unit),
    viewExposedListener: ((exposeView: View, resume: PageResume) -> Unit),
) : StoreGenresBookBinder(onBookClickListener) {
    override val viewExposedListener = viewExposedListener
}
