package braneto

import com.torbedor.eva.read.recommend.model.RecommendBean
import com.torbedor.eva.readUI.braneto.bean.PageInfo
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null, so callers must handle a missing list or page.
 */
data class BraneToBrowserData constructor(
    @field:c_2("list") val recommendList: List<RecommendBean>? = null,
    @field:c_2("page") val pageInfo: PageInfo? = null,
)
