package app.dns

import com.google.gson.annotations.SerializedName as c_2

/**
 * With no argument, resultList is an empty list rather than null.
 */
data class DnsResultList(
    @c_2("Answer")
    val resultList: List<DnsResult> = emptyList()
)
