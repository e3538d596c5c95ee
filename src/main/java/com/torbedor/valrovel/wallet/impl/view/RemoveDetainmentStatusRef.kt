/*
 * Callable of type (String) -> Unit that passes the id unchanged to the provider's
 * removePayDetainmentById.
 */
package com.torbedor.valrovel.wallet.impl.view

internal class RemoveDetainmentStatusRef(private val provider: RechargeViewProvider) : (String) -> Unit {
    override fun invoke(id: String) {
        provider.removePayDetainmentById(id)
    }
}
