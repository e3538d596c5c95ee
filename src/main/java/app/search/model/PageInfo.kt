package app.search.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * pageName holds the page_num value; every field defaults to 0.
 */
data class PageInfo(
        @c_2("page_num")
        val pageName: Int = 0,
        @c_2("page_size")
        val pageSize: Int = 0,
        @c_2("total_record")
        val totalRecord: Int = 0,
        @c_2("total_page")
        val totalPage: Int = 0
)
