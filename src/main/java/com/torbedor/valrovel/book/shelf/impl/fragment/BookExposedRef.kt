/*
 * Wraps a ShelfFragment so that calling it with a view and exposure source runs onListLayoutExpose
 * on that fragment; a receiver of another type makes invoke throw ClassCastException.
 */
package com.torbedor.valrovel.book.shelf.impl.fragment

import android.view.View
import app.exposure.PageResume as ExposedSource
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BookExposedRef(receiver: Any?) : FunctionReferenceImpl(2, receiver, ShelfFragment::class.java, "onBookExposed", "onBookExposed(Landroid/view/View;Lcom/torbedor/base/ExposedSource;)V", 0), Function2<View, ExposedSource, Any?> {
    override fun invoke(view: View, source: ExposedSource) {
        (receiver as ShelfFragment).onListLayoutExpose(view, source)
    }
}
