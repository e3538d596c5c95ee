/*
 * Wraps the fragment's doRecharge as a function object with no arguments that runs it on each
 * call.
 */
package com.torbedor.valrovel.wallet.impl.fragment

internal class PayRechargeRef(private val receiver: RechargeFragment) : () -> Unit {
    override fun invoke() = receiver.doRecharge()
}
