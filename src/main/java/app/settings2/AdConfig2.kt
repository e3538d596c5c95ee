/*
 * Gson model for one ad entry: type, Android ad id and timeout. Absent keys keep null or zero
 * defaults.
 */
package app.settings2

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 广告配置数据
 */
@Keep
data class AdConfig2(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("adid_android")
    val adid: String? = null,//广告ID
    @SerializedName("timeout")
    val timeout: Int = 0,
) {
    /**
     * Follows the data-class format but prints the name AdConfig.
     */
    override fun toString(): String {
        return "AdConfig(type=$type, adid=$adid, timeout=$timeout)"
    }
}
