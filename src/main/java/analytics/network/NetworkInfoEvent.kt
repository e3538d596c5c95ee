/*
 * Describes one network call's metrics as a trace event named task_rd_tech_network_info: network
 * type, user agent, target URL and method, remote address, proxy use, protocol, DNS and TLS
 * details, body sizes, response code and per-phase costs. Gson serializes each property under the
 * snake_case key in its @SerializedName. Every property has an empty, zero or false default, so an
 * event can be built with only the values at hand.
 */
package analytics.network

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

/**
 * Several JSON keys differ from the property names: requestId is sent as index, requestHost as
 * url, baseUrl as origin_url, and httpVersion as protocol. A key therefore changes only through
 * its annotation, and renaming a property leaves the serialized key as it is.
 */
data class NetworkInfoEvent(
    // 网络环境
    @SerializedName("net_type")
    val netType: String = "",
    @SerializedName("index")
    val requestId: Int = 0,
    // userAgent
    @SerializedName("ua")
    val ua: String = "",
    // 调用url信息
    @SerializedName("url")
    val requestHost: String = "",
    @SerializedName("origin_url")
    val baseUrl: String = "",
    @SerializedName("request_method")
    val requestMethod: String = "",
    @SerializedName("is_https")
    val isHttps: Boolean = false,
    // ip
    @SerializedName("ip")
    val remoteIp: String = "",
    @SerializedName("port")
    val remotePort: String = "",
    @SerializedName("is_proxy")
    val isProxy: Boolean = false,
    @SerializedName("protocol")
    val httpVersion: String = "",
    @SerializedName("dns_result")
    val dnsResult: String = "",
    @SerializedName("tls_handshake_info")
    val tlsInfo: String = "",
    // 接口请求body的大小
    @SerializedName("request_body_byte_count")
    val bodyRequest: Long = 0L,
    // 接口返回body的大小
    @SerializedName("response_body_byte_count")
    val bodyResponse: Long = 0L,
    // 接口返回code字段
    @SerializedName("response_code")
    val httpCode: Int = 0,
    // DNS耗时
    @SerializedName("dns_cost")
    val timeDnsQuery: Long = 0L,
    // 通过TCP连接所花费的时间
    @SerializedName("tcp_cost")
    val timeSocketConnected: Long = 0L,
    // TLS握手连接所花费的时间
    @SerializedName("tls_cost")
    val timeTlsHandshake: Long = 0L,
    @SerializedName("connect_total_cost")
    val timeConnectTotal: Long = 0L,
    // 写入请求标头的总时间
    @SerializedName("request_header_cost")
    val timeRequestHeader: Long = 0L,
    // 编写请求正文的总时间
    @SerializedName("request_body_cost")
    val timeRequestBody: Long = 0L,
    // 总请求时间
    @SerializedName("request_total_cost")
    val timeRequestTotal: Long = 0L,
    // 读取response header所用总时间
    @SerializedName("response_header_cost")
    val timeResponseHeader: Long = 0L,
    // 读取response body所用总时间
    @SerializedName("response_body_cost")
    val timeResponseBody: Long = 0L,
    // response读取总时间
    @SerializedName("response_total_cost")
    val timeResponseTotal: Long = 0L,
    // 整个请求调用所用总时间
    @SerializedName("call_cost")
    val timeTotal: Long = 0L,
) : EventTrace("task_rd_tech_network_info")
