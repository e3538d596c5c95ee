/*
 * Gson model for the login_i18n block, holding three string-to-string maps: full content, short
 * content and amount.
 */
package app.settings2

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LoginInfo(
    @SerializedName("content")
    val content: Map<String, String>? = null,
    @SerializedName("short_content")
    val shortContent: Map<String, String>? = null,
    @SerializedName("amount")
    val amount: Map<String, String>? = null
) {
    /**
     * A missing map prints as null.
     */
    override fun toString(): String {
        return "LoginInfo(content=$content, shortContent=$shortContent, amount=$amount)"
    }
}
