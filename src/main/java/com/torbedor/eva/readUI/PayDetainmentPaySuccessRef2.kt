/*
 * Function object forwarding its Int argument, chapFeeReal, to the held fragment's
 * onDetainmentPaid.
 */
package com.torbedor.eva.readUI

internal class PayDetainmentPaySuccessRef2(
    private val fragment: RalvoLiaFragment,
) : (Int) -> Unit {

    override operator fun invoke(chapFeeReal: Int) {
        fragment.onDetainmentPaid(chapFeeReal)
    }
}
