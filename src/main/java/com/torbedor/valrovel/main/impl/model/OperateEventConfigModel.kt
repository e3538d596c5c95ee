package com.torbedor.valrovel.main.impl.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One operations item of /bookstore/open/position/list: a home popup (res_type 1), a splash creative
 * (2) or a floating ball (3), shown between start_time and end_time (ms). It travels in fragment
 * arguments, so it is Serializable.
 */
data class OperateEventConfigModel(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("res_type")
    val resType: Int = 0,
    @SerializedName("start_time")
    val startTime: Long = 0L,
    @SerializedName("end_time")
    val endTime: Long = 0L,
    @SerializedName("pic")
    val pic: String? = null,
    @SerializedName("route_path")
    val routePath: String? = null,
    // Times a popup may be shown in all.
    @SerializedName("total_limit")
    val totalLimit: Int = 0,
    // Seconds between two showings.
    @SerializedName("interval")
    val interval: Int = 0,
    // 2: a book splash, with title, recommendation and background picture.
    @SerializedName("operate_type")
    val operateType: Int = 0,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("recommend")
    val recommend: String? = null,
    @SerializedName("bg_pic")
    val bgPic: String? = null,
    // The home tab positions (see HomeTabManager.mappingOperateEventPosition) a popup may show on.
    @SerializedName("position")
    val position: List<Int> = emptyList(),
) : Serializable {
    // Set once a floating ball has been reported as shown on screen; kept on the device only.
    @Transient
    var isExposed: Boolean = false
}
