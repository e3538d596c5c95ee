/*
 * Gson model whose JSON "data" array fills dataList, empty when the key is absent.
 */
package app.minepage

import com.google.gson.annotations.SerializedName as JsonName

data class MinePageConfig(
    @field:JsonName("data")
    val dataList: List<MinePageConfigItem> = emptyList()
)
