/*
 * Gson model of pagination data, where pageName holds the page number and fields missing from JSON
 * stay zero.
 */
package app.search.model

import com.google.gson.annotations.SerializedName

data class PageInfo(
        @SerializedName("page_num")
        val pageName: Int = 0,
        @SerializedName("page_size")
        val pageSize: Int = 0,
        @SerializedName("total_record")
        val totalRecord: Int = 0,
        @SerializedName("total_page")
        val totalPage: Int = 0
)
