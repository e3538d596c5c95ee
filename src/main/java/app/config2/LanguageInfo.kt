/*
 * Gson model of a language option: its code and native name, both nullable.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class LanguageInfo(
    // 语言包代码
    @SerializedName("code")
    val code: String? = null,
    // 本地化名称
    @SerializedName("native_name")
    val nativeName: String? = null,
)
