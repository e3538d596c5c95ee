/*
 * Measures the phases of one OkHttp call and reports them. OkHttp calls the overridden event
 * methods in phase order. Each one stamps a SystemClock.uptimeMillis value into its own field and
 * copies details into one LinkMonitor, such as address, protocol, byte counts and response code.
 * When the call ends, the call fails or a connection attempt fails, finishCall turns the stamped
 * pairs into durations and hands the LinkMonitor to NetConfig.linkMonitor, logging through
 * NetConfig when that is enabled. Nearly every event first checks the job attached to the request
 * and cancels the call once that job is cancelled.
 */
package app.intercept

import android.os.SystemClock
import android.util.Log
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.Version.userAgent
import app.intercept.OkHttpBuilder.Companion.index
import app.intercept.OkHttpBuilder.Companion.job

/**
 * One instance belongs to one call, so every timestamp field below starts at 0, and 0 is read as
 * "this phase was never reached".
 */
class MetricsEventListener(private val call: Call) : EventListener() {

    /** 呼叫 开始 耗时判断 */
    private var callStartTime: Long = 0

    /** 域名解析 开始 耗时判断 */
    private var dnsStartTime: Long = 0

    /** 域名解析 结束 耗时判断 */
    private var dnsEndTime: Long = 0

    /** 连接 建立开始 耗时判断 */
    private var connectStartTime: Long = 0

    /** SSL连接 握手开始 耗时判断 */
    private var secureConnectStartTime: Long = 0

    /** SSL连接 握手结束 耗时判断 */
    private var secureConnectEndTime: Long = 0

    /** 连接 已建立 耗时判断 */
    private var connectEndTime: Long = 0

    /** 请求头 开始传送 耗时判断 */
    private var requestHeadersStartTime: Long = 0

    /** 请求头 传送完毕 耗时判断 */
    private var requestHeadersEndTime: Long = 0

    /** 请求体 开始传送 耗时判断 */
    private var requestBodyStartTime: Long = 0

    /** 请求体 传送完毕 耗时判断 */
    private var requestBodyEndTime: Long = 0

    /** 响应头 开始接收 耗时判断 */
    private var responseHeadersStartTime: Long = 0

    /** 响应头 接收完毕 耗时判断 */
    private var responseHeadersEndTime: Long = 0

    /** 响应体 开始接收 耗时判断 */
    private var responseBodyStartTime: Long = 0

    /** 响应体 接收完毕 耗时判断 */
    private var responseBodyEndTime: Long = 0

    /** 呼叫 结束 耗时判断 */
    private var callEndTime: Long = 0

    /**
     * The event methods and computeCosts fill this piece by piece, and the same object is passed
     * to the link monitor listener.
     */
    private val metrics: LinkMonitor = LinkMonitor()

    /**
     * Must run after callEndTime is set, because durationBetween uses it to close any phase that
     * started but never ended.
     */
    private fun computeCosts() {

        metrics.dnsCost = durationBetween(dnsStartTime, dnsEndTime)
        // Covers the span from connect start to the start of the TLS handshake, or to connect end without TLS.
        metrics.tcpCost = durationBetween(connectStartTime, if (secureConnectStartTime != 0L) secureConnectStartTime else connectEndTime)
        // With TLS, connectStart 100, secureConnectStart 140, secureConnectEnd 260 and connectEnd
        // 300 give tcpCost 40, tlsCost 120 and connectTotalCost 200; without TLS, tlsCost stays 0.
        metrics.tlsCost = durationBetween(secureConnectStartTime, secureConnectEndTime)
        metrics.connectTotalCost = durationBetween(connectStartTime, connectEndTime)

        metrics.requestHeaderCost = durationBetween(requestHeadersStartTime, requestHeadersEndTime)
        metrics.requestBodyCost = durationBetween(requestBodyStartTime, requestBodyEndTime)
        // This is the sum of the two phase durations, not the span from header start to body end,
        // so any gap between them is not counted; a request with no body adds 0.
        metrics.requestTotalCost = metrics.requestHeaderCost + metrics.requestBodyCost

        metrics.responseHeaderCost =
            durationBetween(responseHeadersStartTime, responseHeadersEndTime)
        metrics.responseBodyCost = durationBetween(responseBodyStartTime, responseBodyEndTime)
        metrics.responseTotalCost = metrics.responseHeaderCost + metrics.responseBodyCost

        metrics.callCost = durationBetween(callStartTime, callEndTime)
    }

    /**
     * Called from callEnd, callFailed and connectFailed, each of which sets callEndTime first.
     */
    private fun finishCall() {
        computeCosts()
        NetConfig.apply {
            if (enableLog) {
                logWithIndex(metrics.toString())
            }
            linkMonitor(metrics)
        }
    }

    /**
     * Returns 0 when the phase never started. When it started but its end was not stamped,
     * callEndTime closes it: start 1000, end 0 and callEndTime 1450 give 450. The values are
     * uptimeMillis readings, so the result is in milliseconds.
     */
    private fun durationBetween(startNanos: Long, endNanos: Long): Long {
        if (startNanos == 0L) {
            return 0
        }
        var endNanos = endNanos
        if (endNanos == 0L) {
            endNanos = callEndTime
        }
        return endNanos - startNanos
    }

    /**
     * 判断job运行状态
     */
    private fun cancelIfJobCancelled() {
        // The job is read from the request through the OkHttpBuilder companion extension, and a
        // request without one is never cancelled here.
        val job = request.job
        if (job != null && job.isCancelled) {
            // The isCanceled check keeps each later event from cancelling a call that is already
            // cancelled.
            if (!call.isCanceled) call.cancel()
        }
    }

    /**
     * Re-read from the call on every use rather than stored.
     */
    private val request get() = call.request()

    private fun requestIndex() = request.index

    private fun logWithIndex(msg: String) {
        NetConfig.log(tag = NetConfig.TAG, msg = "【${this.requestIndex()}】$msg")
    }

    /**
     * uptimeMillis does not count deep sleep and does not change with the wall clock, so
     * differences between readings measure elapsed running time.
     */
    private fun nowMillis() = SystemClock.uptimeMillis()

    override fun callEnd(call: Call) {
        callEndTime = nowMillis()
        if (NetConfig.enableLog) logWithIndex("callEnd")
        finishCall()
    }

    override fun callFailed(call: Call, ioe: IOException) {
        callEndTime = nowMillis()
        if (NetConfig.enableLog) logWithIndex("callFailed : error=${Log.getStackTraceString(ioe)}")
        finishCall()
    }

    override fun callStart(call: Call) {
        // Checked before any timing, so a call whose job is already cancelled is cancelled at its
        // first event.
        cancelIfJobCancelled()
        callStartTime = nowMillis()
        metrics.apply {
            // Request-level fields are set once here, and later events add connection and response
            // details to the same object.
            index = requestIndex()
            ua = userAgent()
            url = request.url().toString()
            requestMethod = request.method()
            isHttps = request.isHttps
        }
        if (NetConfig.enableLog) logWithIndex("callStart : ${request.str()}")
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        cancelIfJobCancelled()
        connectEndTime = nowMillis()
        // A null protocol is stored as an empty string.
        metrics.protocol = protocol?.toString() ?: ""
        if (NetConfig.enableLog) logWithIndex("connectEnd : inetSocketAddress=$inetSocketAddress ; proxy=$proxy ; protocol=$protocol")
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        cancelIfJobCancelled()
        // A failed connect also stamps callEndTime and reports at once, so phases still open, such
        // as a TLS handshake in progress, are measured up to this failure.
        callEndTime = nowMillis()
        metrics.protocol = protocol?.toString() ?: ""
        if (NetConfig.enableLog) logWithIndex("connectFailed : inetSocketAddress=$inetSocketAddress ; proxy=$proxy ; protocol=$protocol ; error=${Log.getStackTraceString(ioe)}")
        finishCall()
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        cancelIfJobCancelled()
        connectStartTime = nowMillis()
        metrics.apply {
            ip = inetSocketAddress.address.hostAddress
            port = inetSocketAddress.port.toString()
            // Any proxy type other than DIRECT, such as HTTP or SOCKS, counts as a proxy.
            isProxy = proxy.type() != Proxy.Type.DIRECT
        }
        if (NetConfig.enableLog) logWithIndex("connectStart : inetSocketAddress=$inetSocketAddress ; proxy=$proxy")
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        cancelIfJobCancelled()
        if (NetConfig.enableLog) logWithIndex("connectionAcquired : connection=$connection")
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        cancelIfJobCancelled()
        if (NetConfig.enableLog) logWithIndex("connectionReleased : connection=$connection")
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        cancelIfJobCancelled()
        dnsEndTime = nowMillis()
        // Stores the whole resolved list as its toString text, not only the address that is later
        // connected to.
        metrics.dnsResult = inetAddressList.toString()
        if (NetConfig.enableLog) logWithIndex("dnsEnd : domainName = $domainName ; inetAddressList = $inetAddressList")
    }

    override fun dnsStart(call: Call, domainName: String) {
        cancelIfJobCancelled()
        dnsStartTime = nowMillis()
        if (NetConfig.enableLog) logWithIndex("dnsStart : domainName = $domainName")
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        cancelIfJobCancelled()
        requestBodyEndTime = nowMillis()
        metrics.requestBodyByteCount = byteCount
        if (NetConfig.enableLog) logWithIndex("requestBodyEnd : byteCount=$byteCount")
    }

    override fun requestBodyStart(call: Call) {
        cancelIfJobCancelled()
        requestBodyStartTime = nowMillis()
        if (NetConfig.enableLog) logWithIndex("requestBodyStart")
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        cancelIfJobCancelled()
        requestHeadersEndTime = nowMillis()
        if (NetConfig.enableLog) logWithIndex("requestHeadersEnd\nRequest.Header：${request.headers()}")
    }

    override fun requestHeadersStart(call: Call) {
        cancelIfJobCancelled()
        requestHeadersStartTime = nowMillis()
        if (NetConfig.enableLog) logWithIndex("requestHeadersStart")
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        cancelIfJobCancelled()
        responseBodyEndTime = nowMillis()
        metrics.responseBodyByteCount = byteCount
        if (NetConfig.enableLog) logWithIndex("responseBodyEnd : $byteCount")
    }

    override fun responseBodyStart(call: Call) {
        cancelIfJobCancelled()
        responseBodyStartTime = nowMillis()
        if (NetConfig.enableLog) logWithIndex("responseBodyStart")
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        cancelIfJobCancelled()
        responseHeadersEndTime = nowMillis()
        metrics.responseCode = response.code()
        if (NetConfig.enableLog) logWithIndex("responseHeadersEnd\nResponseCode：${metrics.responseCode}\nResponseHeader：${response.headers()}")
    }

    override fun responseHeadersStart(call: Call) {
        cancelIfJobCancelled()
        responseHeadersStartTime = nowMillis()
        if (NetConfig.enableLog) logWithIndex("responseHeadersStart")
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        cancelIfJobCancelled()
        secureConnectEndTime = nowMillis()
        // Without a handshake the field becomes an empty string; otherwise it holds the cipher
        // suite and the TLS version.
        metrics.tlsHandshakeInfo = handshake?.run {
            "cipherSuite=${cipherSuite()};tlsVersion=${tlsVersion()}"
        } ?: ""
        if (NetConfig.enableLog) logWithIndex("secureConnectEnd : handshake=$handshake")
    }

    override fun secureConnectStart(call: Call) {
        cancelIfJobCancelled()
        secureConnectStartTime = nowMillis()
        if (NetConfig.enableLog) logWithIndex("secureConnectStart")
    }

    /**
     * Each create returns a new listener, so the timestamps and metrics of concurrent calls never
     * mix.
     */
    companion object Factory : EventListener.Factory {
        override fun create(call: Call): EventListener {
            return MetricsEventListener(call)
        }
    }
}
