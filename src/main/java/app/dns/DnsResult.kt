package app.dns

import com.google.gson.annotations.SerializedName as c_2

/**
 * type and ttl have no defaults, so every construction must supply them.
 */
data class DnsResult(
    @c_2("name")
    val hostName: String = "",
    @c_2("type")
    val type: Int,
    @c_2("TTL")
    val ttl: Int,
    @c_2("data")
    val result: String = ""
)
