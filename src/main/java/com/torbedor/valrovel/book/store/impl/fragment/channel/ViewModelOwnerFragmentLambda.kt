/*
 * Returns the same fragment on every call, in the Function0 shape that the store and factory
 * lambdas take as owner producer.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

public class ViewModelOwnerFragmentLambda(
    private val fragment: Fragment,
) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
