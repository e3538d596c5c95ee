package com.torbedor.valrovel.vip.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.pay2.PayGearItem

/**
 * 阅读币礼包档
 */
@Parcelize
class CoinPackGearUI : PayGearItem(), Parcelable
