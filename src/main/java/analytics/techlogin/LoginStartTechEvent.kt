/*
 * Builds the login-start event under task_rd_tech_login_start, which carries only position and
 * type.
 */
package analytics.techlogin

import com.google.gson.annotations.SerializedName
import app.event2.EventTrace

data class LoginStartTechEvent(
    @SerializedName("position")
    val position: String,
    @SerializedName("type")
    val type: String
) : EventTrace("task_rd_tech_login_start")
