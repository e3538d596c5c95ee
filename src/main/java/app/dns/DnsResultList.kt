/*
 * Gson wrapper for the "Answer" array of DNS records in a response.
 */
package app.dns

import com.google.gson.annotations.SerializedName

data class DnsResultList(
    @SerializedName("Answer")
    val resultList: List<DnsResult> = emptyList()
)
