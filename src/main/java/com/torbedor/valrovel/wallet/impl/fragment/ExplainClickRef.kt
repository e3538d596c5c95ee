/*
 * Forwards a clicked position to the fragment's onExplainClicked as an (Int) function object.
 */
package com.torbedor.valrovel.wallet.impl.fragment

internal class ExplainClickRef(private val receiver: RechargeFragment) : (Int) -> Unit {
    override fun invoke(position: Int) = receiver.onExplainClicked(position)
}
