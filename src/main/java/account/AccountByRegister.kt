package account

import com.google.gson.annotations.SerializedName as c_2

/**
 * Missing fields keep name and zyeid null and type 1.
 */
data class AccountByRegister(
    @c_2("user_name") val name: String? = null,
    @c_2("zyeid") val zyeid: String? = null,
    @c_2("type") val type: Int = 1,
)
