package com.torbedor.valrovel.wallet.api.model

import com.torbedor.valrovel.vip.model.VipGearUI

/**
 * The VIP offer the book store's VIP card shows: the pay method chosen from the scheme list, the
 * scheme id, and the VIP gears of that method in display order (one of them selected).
 */
data class BookStoreVipInfo(
    val payMethodType: Int,
    val payMethodName: String,
    val payMethodToken: String,
    val schemeId: String,
    val vipList: List<VipGearUI>
)
