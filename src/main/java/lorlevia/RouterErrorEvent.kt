package lorlevia

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as JsonName

/**
 * @ClassName RouterErrorEvent
 * @Description 路由错误日志
 */
data class RouterErrorEvent(

    // uri
    @JsonName("uri") val uri: String = "",

    // 协议 link
    @JsonName("link") val link: String = ""

) : EventTrace("router_error_info")
