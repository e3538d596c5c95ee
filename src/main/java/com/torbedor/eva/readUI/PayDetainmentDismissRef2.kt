/*
 * Function object passing a PayGear and a Long fee unchanged, in that order, to the held
 * fragment's updateChapFeeGear.
 */
package com.torbedor.eva.readUI

import com.torbedor.valrovel.vip.model.PayGear

internal class PayDetainmentDismissRef2(
    private val fragment: RalvoLiaFragment,
) : (PayGear, Long) -> Unit {

    override operator fun invoke(chapterGear: PayGear, bookFee: Long) {
        fragment.updateChapFeeGear(chapterGear, bookFee)
    }
}
