/*
 * Mirrors each emitted Boolean onto the fragment's checkBox: true makes it visible, false sets
 * GONE so it takes no layout space.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class VisibilityCollector(private val fragment: RechargeFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.viewBinding.checkBox.visibility = if (value) View.VISIBLE else View.GONE
    }
}
