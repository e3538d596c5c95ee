/*
 * Resolves the owner through ownerProducer at each call and returns its ViewModelStore, so the
 * owner is not fixed at construction.
 */
package com.torbedor.valrovel.book.shelf.impl.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
        private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val owner = ownerProducer()
        return owner.viewModelStore
    }
}
