/*
 * Builds the login authorization-result event sent under task_rd_tech_login_auth_result; Gson
 * writes each property under its snake_case key, and only token may be null.
 */
package analytics.techlogin

import com.google.gson.annotations.SerializedName
import app.event2.EventTrace

data class LoginAuthResultTechEvent(
    @SerializedName("position")
    val position: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("action")
    val action: String,
    @SerializedName("token")
    val token: String?,
    @SerializedName("result_code")
    val resultCode: Int,
    @SerializedName("result_msg")
    val resultMsg: String
) : EventTrace("task_rd_tech_login_auth_result")
