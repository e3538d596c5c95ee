/*
 * Zero-argument function object delegating to the held fragment's showPayDetainmentDialogInRead.
 */
package com.torbedor.eva.readUI

internal class PayDetainmentBallDismissRef(
    private val fragment: RalvoLiaFragment,
) : () -> Unit {

    override operator fun invoke() {
        fragment.showPayDetainmentDialogInRead()
    }
}
