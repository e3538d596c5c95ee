/*
 * Supplies a ViewModel factory on demand: each call re-runs the owner lambda and uses its default
 * factory if it has one, else the fragment's.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

internal class FactorySource(
    private val owner: () -> Any,
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke() = (owner() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        ?: fragment.defaultViewModelProviderFactory
}
