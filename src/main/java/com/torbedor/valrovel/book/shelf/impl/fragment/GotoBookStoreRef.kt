/*
 * Zero-argument function that casts its receiver to ShelfViewModel and calls gotoBookStore,
 * throwing ClassCastException for any other receiver.
 */
package com.torbedor.valrovel.book.shelf.impl.fragment

import kotlin.jvm.internal.FunctionReferenceImpl
import valrovel.bookshelf.viewmodel.ShelfViewModel

internal class GotoBookStoreRef(receiver: Any?) : FunctionReferenceImpl(0, receiver, ShelfViewModel::class.java, "gotoBookStore", "gotoBookStore()V", 0), Function0<Any?> {
    override fun invoke() {
        (receiver as ShelfViewModel).gotoBookStore()
    }
}
