/*
 * Gson model of a recommendation page, mapping the JSON list to recommendList and page to
 * pageInfo; either may be null.
 */
package braneto

import com.torbedor.eva.read.recommend.model.RecommendBean
import com.torbedor.eva.readUI.braneto.bean.PageInfo
import com.google.gson.annotations.SerializedName

data class BraneToBrowserData constructor(
    @field:SerializedName("list") val recommendList: List<RecommendBean>? = null,
    @field:SerializedName("page") val pageInfo: PageInfo? = null,
)
