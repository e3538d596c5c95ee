/*
 * No-argument callable that calls the provider's payRechargeGear each time it is invoked.
 */
package com.torbedor.valrovel.wallet.impl.view

internal class PayRechargeRef(private val provider: RechargeViewProvider) : () -> Unit {
    override fun invoke() {
        provider.payRechargeGear()
    }
}
