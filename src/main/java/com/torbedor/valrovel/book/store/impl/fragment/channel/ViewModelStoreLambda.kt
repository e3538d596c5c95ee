/*
 * Resolves the ViewModelStore of whatever owner ownerProducer returns, calling the producer afresh
 * on each invoke.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

public class ViewModelStoreLambda(
    private val ownerProducer: Function0<*>,
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // A produced owner that is not a ViewModelStoreOwner throws ClassCastException; there is
        // no fallback here.
        val owner: ViewModelStoreOwner = ownerProducer.invoke() as ViewModelStoreOwner;
        val viewModelStore: ViewModelStore = owner.viewModelStore;
        return viewModelStore;
    }
}
