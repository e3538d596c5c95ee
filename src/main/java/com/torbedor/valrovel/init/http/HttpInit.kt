/*
 * Sets up the app-wide HTTP layer by filling a NetConfig with logging, DNS, client customisation,
 * URL parameter appending, request signing, log forwarding, a response interceptor and a slow-call
 * monitor, then passing it to NetConfig.init. After that, one ping request is fired on the IO
 * dispatcher. The nested HeadersInterceptor reads the X-Error-Code response header and may
 * re-register the account in the background or show a toast, while always returning the response
 * unchanged.
 */
package com.torbedor.valrovel.init.http

import android.app.Application
import android.net.Uri
import app.common.view.AppInfo
import app.device.AppContext
import app.device.ToastUtil
import analytics.network.NetworkInfoEvent
import app.intercept.Interceptor
import app.intercept.NetConfig
import app.intercept.convertMapToParams
import log.Logger
import app.main.services.MainTabService
import app.net.dns.HttpDns
import app.net.gzip.GzipRequestInterceptor
import app.net.request.Response
import app.settings.AppSettings
import com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation
import com.torbedor.app.net.api.http
import com.torbedor.read.ireaderth.R
import com.torbedor.valrovel.common.account.AccountUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import startup.BaseInitializer
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

object HttpInit : BaseInitializer() {
    override fun initInner(app: Application) {
        val init = NetConfig()
        init.apply {
            enableLog = AppInfo.instance.logDebug
            logTag = "eva_net"
            // The lambda yields null when HttpDns has no instance.
            dns { hostName -> HttpDns.instOrNull()?.resolve(hostName) }
            customOkHttpClient {
                // The gzip interceptor is added to the builder before OkHttp3Instrumentation.build
                // receives it.
                it.addInterceptor(GzipRequestInterceptor())
                OkHttp3Instrumentation.build(it)
            }
            onAppendP { params, _ ->
                http().appendUrlParams(params = params)
            }
            // The signature input is the URL path ("" if absent), the query parameters in their
            // URL order with a missing value stored as "", and the request params converted by
            // convertMapToParams. Headers are appended only when MainTabService exists and
            // makeSignMap returns non-null.
            onSignHeaders { url, map, builder ->
                val uri = Uri.parse(url)
                MainTabService.insOrNull()?.let {
                    // query parameters of the url, used for the signature
                    val query = LinkedHashMap<String, String>().apply {
                        uri.queryParameterNames?.forEach { key ->
                            put(key, uri.getQueryParameter(key) ?: "")
                        }
                    }
                    it.makeSignMap(
                        uri.path ?: "", query, convertMapToParams(map)
                    )?.let { t ->
                        builder.appendHeaders(t)
                    }
                }
            }
            // Log calls are dropped while Logger has no instance.
            onLog { i, tag, msg, e -> Logger.insOrNull()?.log(i, tag, msg, e) }
            addInterceptor(HeadersInterceptor)
            onLinkMonitor {
                Logger.i("LinkMonitor", "【${it.index}】Code：${it.responseCode}，耗时：${it.callCost}，url：${it.url}")
                // Every call is logged above, but only calls whose callCost exceeds 1000 are
                // reported: 1200 is reported, while 1000 is only logged.
                if (it.callCost > 1000) {//超过1s，上报监控
                    try {
                        val uri = Uri.parse(it.url)
                        NetworkInfoEvent(
                            netType = it.netType,
                            requestId = it.index,
                            ua = it.ua,
                            baseUrl = "${uri.scheme}://${uri.host}${uri.path}",
                            requestHost = it.url,
                            requestMethod = it.requestMethod,
                            isHttps = it.isHttps,
                            remoteIp = it.ip,
                            remotePort = it.port,
                            isProxy = it.isProxy,
                            httpVersion = it.protocol,
                            dnsResult = it.dnsResult,
                            tlsInfo = it.tlsHandshakeInfo,
                            bodyRequest = it.requestBodyByteCount,
                            bodyResponse = it.responseBodyByteCount,
                            httpCode = it.responseCode,
                            timeDnsQuery = it.dnsCost,
                            timeSocketConnected = it.tcpCost,
                            timeTlsHandshake = it.tlsCost,

                            timeConnectTotal = it.connectTotalCost,
                            timeRequestHeader = it.requestHeaderCost,
                            timeRequestBody = it.requestBodyCost,
                            timeRequestTotal = it.requestTotalCost,
                            timeResponseHeader = it.responseHeaderCost,
                            timeResponseBody = it.responseBodyCost,
                            timeResponseTotal = it.responseTotalCost,
                            timeTotal = it.callCost,
                        ).report()
                    } catch (e: Exception) {
                        // A failure while building or reporting the event is logged and not
                        // rethrown, so the monitor callback does not throw.
                        Logger.e("HttpInit", "NetworkInfoEvent Exception", e)
                    }
                }
            }
        }
        // Runs after the whole apply block, so NetConfig.init receives the complete configuration.
        NetConfig.init(init)

        // 接口预热
        val hostPath = http().getHostPath()
        // The ping is fire-and-forget: the host path is read on the calling thread, the request
        // runs on IO, and any exception is only logged.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Logger.e("HttpInit", "接口预热 ping~~~")
                http<String>("$hostPath/ping")
            } catch (e: Exception) {
                Logger.e("HttpInit", "ping Exception", e)
            }
        }
    }

    // 统一拦截 error_code
    object HeadersInterceptor : Interceptor {
        /**
         * Set while a background re-registration runs, so that concurrent responses carrying the
         * same codes do not start a second one.
         */
        private val retryRunning = AtomicBoolean(false)

        /**
         * The error header only triggers side effects, so the caller always gets the response from
         * chain.proceed.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            response.headers["X-Error-Code"]?.let { code ->
                when (code) {
                    "601991", "601994" -> {
                        Logger.d("HttpInit", "COMMON_SERVER_ERR_CODE_601991")

                        val requestUrl = chain.request().url
                        // Re-registration is wanted when the URL contains "usr" anywhere, or when
                        // it doesn't and the local account name is null or empty.
                        var invalidCache = false
                        // 检查是否有关键字
                        if (requestUrl.contains("usr")) {
                            invalidCache = true
                        } else {
                            Logger.d("HttpInit", "当前请求url没有usr参数，此时本地账号:${AccountUtil.account().name}")
                            if (AccountUtil.account().name.isNullOrEmpty()) {
                                invalidCache = true
                            }
                        }

                        // compareAndSet lets exactly one caller flip the flag from false to true;
                        // other callers skip the retry until it is cleared.
                        if (invalidCache && retryRunning.compareAndSet(false, true)) {
                            retryRunning.set(true)
                            Logger.d("HttpInit", "COMMON_SERVER_ERR_CODE_601991 retry start")
                            CoroutineScope(Dispatchers.IO).launch {
                                // Registration uses the authSwitch setting, which counts as false
                                // when AppSettings has no instance.
                                AccountUtil.account().registerWithoutLocal(
                                    AppSettings.instOrNull()?.authSwitch == true
                                )
                                // Clearing the flag after registration lets a later error response
                                // trigger another retry.
                                retryRunning.getAndSet(false)
                                Logger.d("HttpInit", "COMMON_SERVER_ERR_CODE_601991 retry over")
                            }
                        }
                    }
                    "601992" -> {
                        // The toast is launched on the Main dispatcher, so it is shown on the main
                        // thread even though intercept may run elsewhere.
                        CoroutineScope(Dispatchers.Main).launch {
                            ToastUtil.centerShow(AppContext.context.getString(R.string.account_login_login_failed_err_601992))
                        }
                    }
                }
            }

            return response
        }
    }
}
