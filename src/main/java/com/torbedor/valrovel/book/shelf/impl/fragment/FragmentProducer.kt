/*
 * Hands back the same Fragment on every call, for code that takes a fragment-supplying function.
 */
package com.torbedor.valrovel.book.shelf.impl.fragment

import androidx.fragment.app.Fragment

class FragmentProducer(
        private val fragment: Fragment

) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
