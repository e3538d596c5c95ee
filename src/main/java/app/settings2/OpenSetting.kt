/*
 * Top-level Gson model for the settings JSON, bundling login texts, ad entries, switches, popup
 * rules, home tabs, languages, subscription config and the baseline gear. Every field is nullable
 * and defaults to null, so a missing section stays null and callers must check it.
 */
package app.settings2

import androidx.annotation.Keep
import app.config2.HomeTabInfo
import app.config2.LanguageInfo
import app.config2.OpenSwitch
import app.config2.ReviewDialogData
import app.config2.VipConfig
import com.google.gson.annotations.SerializedName

@Keep
data class OpenSetting(
    @SerializedName("login_i18n")
    val login: LoginInfo? = null,
    @SerializedName("ad_conf")
    val adConf: List<AdConfig2>? = null,
    @SerializedName("switch")
    val switch: OpenSwitch? = null,
    @SerializedName("popup_rule_i18n")
    val popupRule: ReviewDialogData? = null,
    @SerializedName("tab_config")
    val homeTabList: List<HomeTabInfo>? = null,
    @SerializedName("short_channel_key")
    val shortChannelKey: String? = null,
    @SerializedName("language_config")
    val languageList: List<LanguageInfo>? = null,
    @SerializedName("subscribe_config")
    val vipConfig: VipConfig? = null,
    @SerializedName("baseline_gear")
    val baseGear: BaseGear? = null
    ) {
    /**
     * Nested values print through their own toString.
     */
    override fun toString(): String {
        return "OpenSetting(login=$login, adConf=$adConf, switch=$switch, popupRule=$popupRule, homeTabList=$homeTabList, shortChannelKey=$shortChannelKey, languageList=$languageList, vipConfig=$vipConfig, baseGear=$baseGear)"
    }
}
