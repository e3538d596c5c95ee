package app.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * 注意，此类被用于埋点数据上报，请勿进行混淆
 */
data class LaunchTimeTechEvent(
    @c_2("is_first") val isFirst: Boolean,
    @c_2("duration") val duration: Long
) : EventTrace(
    "task_rd_tech_launch_time"
)
