/*
 * Same genre-book binding as StoreGenresBookBinder, with the exposure listener supplied through
 * the constructor.
 */
package store.ui

import android.view.View
import app.exposure.PageResume
import com.torbedor.valrovel.book.store.impl.model.ChannelBook

class ExposableGenresBookBinder(onBookClickListener: (ChannelBook, View) -> Unit, override val viewExposedListener: (View, PageResume) -> Unit) :
    StoreGenresBookBinder(onBookClickListener)
