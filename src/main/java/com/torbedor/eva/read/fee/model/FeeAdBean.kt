package com.torbedor.eva.read.fee.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unlock-by-ad state of a paid chapter: whether the tip shows, how many ads one unlock needs, how
 * many chapters were unlocked today and may be, the ads watched toward the next unlock, and
 * whether the daily limit is reached (0 = not reached).
 */
data class FeeAdBean(
    @SerializedName("ad_show", alternate = ["adShow"]) val adShow: Int = 0,
    @SerializedName("ad_need", alternate = ["adNeed"]) val adNeed: Int = 0,
    @SerializedName("ad_has_unlock", alternate = ["adHasUnlock"]) val adHasUnlock: Int = 0,
    @SerializedName("ad_allow_unlock", alternate = ["adAllowUnlock"]) val adAllowUnlock: Int = 0,
    @SerializedName("ad_progress", alternate = ["adProgress"]) val adProgress: Int = 0,
    @SerializedName("ad_over_limit", alternate = ["adOverLimit"]) val adOverLimit: Int = 0,
) : Serializable
