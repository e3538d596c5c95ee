/*
 * Callable of type (String) -> Unit that hands the received id to the provider's
 * removePayDetainmentById.
 */
package com.torbedor.valrovel.wallet.impl.view

internal class RemoveDetainmentStatusRef2(private val provider: RechargeViewProvider) : (String) -> Unit {
    override fun invoke(id: String) {
        provider.removePayDetainmentById(id)
    }
}
