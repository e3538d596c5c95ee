/*
 * Wraps the fragment's onPayMethodExpandedClicked as a function object that takes no arguments.
 */
package com.torbedor.valrovel.wallet.impl.fragment

internal class PayMethodExpandedRef(private val receiver: RechargeFragment) : () -> Unit {
    override fun invoke() = receiver.onPayMethodExpandedClicked()
}
