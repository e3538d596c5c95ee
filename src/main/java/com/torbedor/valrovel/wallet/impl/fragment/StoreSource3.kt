/*
 * Gives the owner's ViewModelStore, calling the owner lambda every time; a non-ViewModelStoreOwner
 * owner throws ClassCastException.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class StoreSource3(private val owner: () -> Any) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = (owner() as ViewModelStoreOwner).viewModelStore
}
