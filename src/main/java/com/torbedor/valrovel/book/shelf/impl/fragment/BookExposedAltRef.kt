/*
 * Adapts a ShelfFragment receiver into a two-argument function whose invoke casts the receiver and
 * passes the view and exposure source to onListLayoutExpose; the name strings are reference
 * metadata only.
 */
package com.torbedor.valrovel.book.shelf.impl.fragment

import android.view.View
import app.exposure.PageResume as ExposedSource
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BookExposedAltRef(receiver: Any?) : FunctionReferenceImpl(2, receiver, ShelfFragment::class.java, "onBookExposed", "onBookExposed(Landroid/view/View;Lcom/torbedor/base/ExposedSource;)V", 0), Function2<View, ExposedSource, Any?> {
    override fun invoke(view: View, source: ExposedSource) {
        (receiver as ShelfFragment).onListLayoutExpose(view, source)
    }
}
