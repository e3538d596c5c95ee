/*
 * One-argument function forwarding a ShelfRecBookUI to onShelfRecBookClick on its receiver, which
 * invoke casts to ShelfFragment and so must be one.
 */
package com.torbedor.valrovel.book.shelf.impl.fragment

import app.book3.ShelfRecBookUI
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShelfRecBookClickRef(receiver: Any?) : FunctionReferenceImpl(1, receiver, ShelfFragment::class.java, "onShelfRecBookClick", "onShelfRecBookClick(Lcom/torbedor/valrovel/book/shelf/impl/model/ShelfRecBookUI;)V", 0), Function1<ShelfRecBookUI, Any?> {
    override fun invoke(ui: ShelfRecBookUI) {
        (receiver as ShelfFragment).onShelfRecBookClick(ui)
    }
}
