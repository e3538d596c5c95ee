/*
 * Account data that Gson maps to the annotated JSON keys, with defaults of empty strings, type 1
 * and false.
 */
package account

import com.google.gson.annotations.SerializedName

data class AccountModel(
    @SerializedName("user_name") val name: String = "",
    @SerializedName("type") val type: Int = 1,
    @SerializedName("zysid") val zysid: String = "",
    @SerializedName("zyeid") var zyeid: String = "",
    @SerializedName("nick") val nick: String = "",
    @SerializedName("avatar") val avatar: String = "",
    /**
     * 是否已经绑定邮箱
     */
    @SerializedName("is_email_bind") val isBindEmail: Boolean = false,
)
