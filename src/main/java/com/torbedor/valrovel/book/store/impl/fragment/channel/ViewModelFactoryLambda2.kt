/*
 * Resolves a view model factory by preferring the default factory of the owner that ownerProducer
 * returns, else the fragment's default factory.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

public class ViewModelFactoryLambda2(
    private val ownerProducer: Function0<*>,
    private val fragment: Fragment,
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val factory: ViewModelProvider.Factory;
        // The producer is called afresh each time; an owner lacking
        // HasDefaultViewModelProviderFactory becomes null here rather than throwing, so the
        // fragment's factory is used.
        val factoryOwner: HasDefaultViewModelProviderFactory? =
            ownerProducer.invoke() as? HasDefaultViewModelProviderFactory;
        val ownerFactory: ViewModelProvider.Factory? =
            if (factoryOwner != null) factoryOwner.defaultViewModelProviderFactory else null;
        // Falls back to the fragment's own default factory
        if(ownerFactory != null) {
            factory = ownerFactory;
        } else {
            factory = fragment.defaultViewModelProviderFactory;
        }

        return factory;
    }
}
