/*
 * Forwards a paid index to the fragment's onDetainmentPaid handler.
 */
package com.torbedor.eva.readUI

internal class PayDetainmentPaySuccessRef(private val fragment: RalvoLiaFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        fragment.onDetainmentPaid(index)
    }
}
