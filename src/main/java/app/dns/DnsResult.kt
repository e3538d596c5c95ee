/*
 * Gson model for one DNS answer record, mapping its name, type, TTL and data fields.
 */
package app.dns

import com.google.gson.annotations.SerializedName

data class DnsResult(
    @SerializedName("name")
    val hostName: String = "",
    @SerializedName("type")
    val type: Int,
    @SerializedName("TTL")
    val ttl: Int,
    @SerializedName("data")
    val result: String = ""
)
