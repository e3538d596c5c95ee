/*
 * Registration account data that Gson reads and writes under the annotated JSON keys.
 */
package account

import com.google.gson.annotations.SerializedName

data class AccountByRegister(
    @SerializedName("user_name") val name: String? = null,
    @SerializedName("zyeid") val zyeid: String? = null,
    @SerializedName("type") val type: Int = 1,
)
