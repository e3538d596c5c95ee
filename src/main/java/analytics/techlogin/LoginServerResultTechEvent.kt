/*
 * Builds the login server-result event under task_rd_tech_login_server_result; unlike the
 * auth-result event, result_code and result_msg are nullable as well as token.
 */
package analytics.techlogin

import com.google.gson.annotations.SerializedName
import app.event2.EventTrace

data class LoginServerResultTechEvent(
    @SerializedName("position")
    val position: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("action")
    val action: String,
    @SerializedName("token")
    val token: String?,
    @SerializedName("result_code")
    val resultCode: Int?,
    @SerializedName("result_msg")
    val resultMsg: String?
) : EventTrace("task_rd_tech_login_server_result")
