/*
 * Supplies a ViewModel factory on demand, asking ownerProducer for the owner on each call and
 * preferring the owner's default factory.
 */
package com.torbedor.valrovel.book.shelf.impl.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(
        private val ownerProducer: Function0<Any?>,
        private val fragment: Fragment

) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerProducer()
        // A null owner, or one lacking HasDefaultViewModelProviderFactory, yields null here and
        // falls back to the fragment's own default factory.
        val factory = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        return factory ?: fragment.defaultViewModelProviderFactory
    }
}
