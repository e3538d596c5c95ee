/*
 * Gson model of one config entry, holding its "style" string, empty by default.
 */
package app.minepage

import com.google.gson.annotations.SerializedName as JsonName

data class MinePageConfigItem(
    @field:JsonName("style")
    val style: String = ""
)
