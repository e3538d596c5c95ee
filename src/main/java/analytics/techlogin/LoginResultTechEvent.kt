/*
 * Builds the final login-result event under task_rd_tech_login_result; token and usr may be null,
 * while result_code and result_msg are always present.
 */
package analytics.techlogin

import com.google.gson.annotations.SerializedName
import app.event2.EventTrace

data class LoginResultTechEvent(
    @SerializedName("position")
    val position: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("token")
    val token: String?,
    @SerializedName("usr")
    val usr: String?,
    @SerializedName("result_code")
    val resultCode: Int,
    @SerializedName("result_msg")
    val resultMsg: String
) : EventTrace("task_rd_tech_login_result")
