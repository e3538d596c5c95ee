/*
 * Collects a Boolean loading flow: true shows the binding's secondCheckBox, false hides it.
 */
package com.torbedor.valrovel.wallet.impl.view

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingCollector(private val provider: RechargeViewProvider): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            provider.viewBinding.secondCheckBox.isVisible = true
        } else {
            provider.viewBinding.secondCheckBox.isVisible = false
        }
        // Runs after every emission, whether the view was shown or hidden.
        provider.updateListPadding()
    }
}
