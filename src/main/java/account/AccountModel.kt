package account

import com.google.gson.annotations.SerializedName as c_2

/**
 * Defaults keep every field non-null; only zyeid can be reassigned.
 */
data class AccountModel(
    @c_2("user_name") val name: String = "",
    @c_2("type") val type: Int = 1,
    @c_2("zysid") val zysid: String = "",
    @c_2("zyeid") var zyeid: String = "",
    @c_2("nick") val nick: String = "",
    @c_2("avatar") val avatar: String = "",
    /**
     * 是否已经绑定邮箱
     */
    @c_2("is_email_bind") val isBindEmail: Boolean = false,
)
