package app.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

/**
 * 注意，此类被用于埋点数据上报，请勿进行混淆
 */
data class LaunchTimeTechEvent(
    @SerializedName("is_first") val isFirst: Boolean,
    @SerializedName("duration") val duration: Long
) : EventTrace(
    "task_rd_tech_launch_time"
)
