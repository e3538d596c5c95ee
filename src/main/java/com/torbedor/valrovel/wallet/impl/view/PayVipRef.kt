/*
 * No-argument callable that calls the provider's payVipGear each time it is invoked.
 */
package com.torbedor.valrovel.wallet.impl.view

internal class PayVipRef(private val provider: RechargeViewProvider) : () -> Unit {
    override fun invoke() {
        provider.payVipGear()
    }
}
