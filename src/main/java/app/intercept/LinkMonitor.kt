/*
 * Holds one record of a monitored network call: request and connection details, DNS and TLS
 * results, body byte counts, response code, and cost values for each stage from DNS lookup to
 * response body, plus the whole call.
 */
package app.intercept

/**
 * Every field is mutable and defaults to an empty string, zero or false, so a record can be built
 * empty and filled in field by field.
 */
data class LinkMonitor(
    var netType: String = "",
    var index: Int = 0,
    var ua: String = "",
    var url: String = "",
    var requestMethod: String = "",
    var isHttps: Boolean = false,
    var ip: String = "",
    var port: String = "",
    var isProxy: Boolean = false,
    var protocol: String = "",
    var dnsResult: String = "",
    var tlsHandshakeInfo: String = "",
    var requestBodyByteCount: Long = 0,
    var responseBodyByteCount: Long = 0,
    var responseCode: Int = 0,
    var dnsCost: Long = 0,
    var tcpCost: Long = 0,
    var tlsCost: Long = 0,
    var connectTotalCost: Long = 0,
    var requestHeaderCost: Long = 0,
    var requestBodyCost: Long = 0,
    var requestTotalCost: Long = 0,
    var responseHeaderCost: Long = 0,
    var responseBodyCost: Long = 0,
    var responseTotalCost: Long = 0,
    var callCost: Long = 0,
)
