/*
 * Forwards a pay gear, which may be null, and a fee to the fragment's chapter fee-gear update.
 */
package com.torbedor.eva.readUI

import com.torbedor.valrovel.vip.model.PayGear

internal class PayDetainmentDismissRef(private val fragment: RalvoLiaFragment) : (PayGear?, Long) -> Unit {
    override fun invoke(gear: PayGear?, fee: Long) {
        fragment.updateChapFeeGear(gear, fee)
    }
}
