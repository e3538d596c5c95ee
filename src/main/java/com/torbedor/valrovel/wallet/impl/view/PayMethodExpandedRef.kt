/*
 * No-argument callable that calls the provider's onMorePayMethodsClick each time it is invoked.
 */
package com.torbedor.valrovel.wallet.impl.view

internal class PayMethodExpandedRef(private val provider: RechargeViewProvider) : () -> Unit {
    override fun invoke() {
        provider.onMorePayMethodsClick()
    }
}
