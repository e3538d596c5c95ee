/*
 * Gson model of a home navigation tab, mapping route type, channel id, display name and localized
 * names from JSON keys.
 */
package app.config2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps these
 * defaults for missing keys.
 */
data class HomeTabInfo(
    // 路由类型
    @SerializedName("rout_type")
    val type: String = "",
    // 频道id
    @SerializedName("nav_id")
    val navKey: String = "",
    // 导航栏名称
    @SerializedName("nav_name")
    var name: String = "",
    @SerializedName("nav_name_i18n")
    var navNameI18n: Map<String, String>? = null,
    // 导航栏图标资源id，不参与序列化
    @Expose(serialize = false, deserialize = false)
    var resId: Int = 0,
)
