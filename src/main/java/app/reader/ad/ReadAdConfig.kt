/*
 * Carries the reader ad settings mapped from the JSON keys show_ad, show_steps and ad_type; the
 * constructor defaults to ads off and three steps.
 */
package app.reader.ad

import com.google.gson.annotations.SerializedName as JsonKey

data class ReadAdConfig(
        @field:JsonKey("show_ad")
        val showAd: Boolean = false,
        @field:JsonKey("show_steps")
        val showSteps: Int = 3,
        @field:JsonKey("ad_type")
        val adType: String
) {
    override fun toString(): String {
        return "ReadeAdConfig(showAd=$showAd, showSteps=$showSteps, adType=$adType)"
    }
}
