/*
 * Two-argument function that casts its receiver to ShelfFragment and forwards the clicked position
 * and ShelfBookUI to onShelfBookClick; the constructor's name and signature strings are only
 * reference metadata.
 */
package com.torbedor.valrovel.book.shelf.impl.fragment

import app.book3.ShelfBookUI
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShelfBookClickRef(receiver: Any?) : FunctionReferenceImpl(2, receiver, ShelfFragment::class.java, "onShelfBookClick", "onShelfBookClick(ILcom/torbedor/valrovel/book/shelf/impl/model/ShelfBookUI;)V", 0), Function2<Int, ShelfBookUI, Any?> {
    override fun invoke(position: Int, ui: ShelfBookUI) {
        (receiver as ShelfFragment).onShelfBookClick(position, ui)
    }
}
