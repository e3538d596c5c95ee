package com.torbedor.eva.read.fee.model

import com.google.gson.annotations.SerializedName
import com.torbedor.component.reader.impl.fee.bean.FeeResultBean

/**
 * The chapter fee answer of the fee preview request: the charging/download/pay blocks of
 * FeeResultBean plus the ad-unlock info shown under the order view.
 */
class NewFeeResultBean : FeeResultBean() {
    @SerializedName("ad_info")
    var adInfo: FeeAdBean? = null
}
