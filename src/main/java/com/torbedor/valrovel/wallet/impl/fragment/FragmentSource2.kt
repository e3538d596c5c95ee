package com.torbedor.valrovel.wallet.impl.fragment

import androidx.fragment.app.Fragment

/**
 * Source that simply returns the fragment which owns the delegate.
 */
internal class FragmentSource2(private val fragment: Fragment) : () -> Fragment {
    /**
     * Every call returns the instance passed to the constructor.
     */
    override fun invoke(): Fragment = fragment
}
