/*
 * Builds HTTP requests step by step and runs them on one shared OkHttp client. Setters store the
 * URL, method, query params, headers, form body, file(s), content type and per-request timeouts on
 * the instance. buildCall turns that state into an OkHttp Call through buildUrl,
 * buildMethod/buildRequestBody, buildHeaders and buildClient, and tags each request with this
 * builder, a process-wide counter and an optional Job. A call can run on the caller's thread via
 * request(), inside a coroutine via suspendRequest, or in a GlobalScope coroutine that reports to
 * a listener on the main thread. Building may create the params, headers and postBody maps and
 * hands them to NetConfig.cfg hooks, so the builder's own state can change once a call is built.
 */
package app.intercept

import android.util.Log
import app.net.request.RequestBuilder2
import app.net.request.Response
import app.net.request.ResponseListener
import app.net.request.bindResponse
import com.torbedor.app.net.api.HttpBuildException
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpRequestException
import com.torbedor.app.net.api.Method
import com.torbedor.router.api.IProvider
import java.io.File
import java.io.IOException
import java.net.SocketException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import app.net.request.Request
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal class OkHttpBuilder : RequestBuilder2, IProvider {
    private var url: String? = null
    private var method: Method? = null
    /**
     * Query parameters only ever go into the URL, never into a body; the map stays null until
     * setParams runs or buildUrl needs it for common parameters.
     */
    private var params: MutableMap<String, String?>? = null
    /**
     * Entries whose value is null are kept here but skipped when the OkHttp Headers are built.
     */
    private var headers: MutableMap<String, String?>? = null
    /**
     * Non-null alone, even when empty, makes resolveMethod pick POST if no method was set.
     */
    private var postBody: MutableMap<String, String?>? = null
    /**
     * When set, buildRequestBody sends this file as the whole body and ignores postBody and files.
     */
    private var file: File? = null
    private var files: Map<String, File>? = null
    /**
     * Every body setter overwrites this, so the last one called decides the media type; it also
     * decides whether buildHeaders adds common parameters and the signature, which happens only
     * for form-urlencoded.
     */
    private var contentType: String = "application/x-www-form-urlencoded"
    private var ignoreSign = false
    private var ignoreParams = false

    // 自定义超时时间（秒为单位）
    private var hasCustomTimeouts = false
    private var customConnectTimeout: Long = 0
    private var customReadTimeout: Long = 0
    private var customWriteTimeout: Long = 0

    //--------------------------设置内容--------------------------------------------
    override fun setUrl(url: String): OkHttpBuilder = also { this.url = url }
    override fun setMethod(method: Method): OkHttpBuilder = also { this.method = method }
    /**
     * Merges into any earlier params, and a repeated key takes the newer value.
     */
    override fun setParams(params: Map<String, String?>): OkHttpBuilder {
        if (this.params == null) this.params = mutableMapOf()
        this.params!!.putAll(params)
        return this
    }

    override fun appendHeader(key: String, value: String?): OkHttpBuilder = also {
        if (headers == null) headers = mutableMapOf()
        headers!![key] = value
    }

    override fun appendHeaders(headers: Map<String, String>): OkHttpBuilder = also {
        if (this.headers == null) this.headers = mutableMapOf()
        this.headers!!.putAll(headers)
    }

    override fun ignoreSign(ignore: Boolean): OkHttpBuilder = also { this.ignoreSign = ignore }
    override fun ignoreP(ignore: Boolean): OkHttpBuilder = also { this.ignoreParams = ignore }

    /**
     * Merges into the existing body map but replaces contentType outright.
     */
    override fun setPostBody(postBody: Map<String, String>, contentType: String): OkHttpBuilder = also {
        if (this.postBody == null) this.postBody = mutableMapOf()
        this.postBody!!.putAll(postBody)
        this.contentType = contentType
    }

    /**
     * Passing null clears a previously set file, yet contentType is still replaced.
     */
    override fun setFile(file: File?, contentType: String): OkHttpBuilder = also {
        this.file = file
        this.contentType = contentType
    }

    override fun setFiles(files: Map<String, File>, contentType: String): OkHttpBuilder = also {
        this.files = files
        this.contentType = contentType
    }

    // 链式设置超时时间（秒）
    override fun connectTimeout(timeout: Long): OkHttpBuilder = also {
        // Non-positive values are ignored, so a custom timeout cannot be cleared:
        // connectTimeout(5) followed by connectTimeout(0) still uses 5 seconds.
        if (timeout > 0) {
            customConnectTimeout = timeout
            hasCustomTimeouts = true
        }
    }

    override fun readTimeout(timeout: Long): OkHttpBuilder = also {
        if (timeout > 0) {
            customReadTimeout = timeout
            hasCustomTimeouts = true
        }
    }

    override fun writeTimeout(timeout: Long): OkHttpBuilder = also {
        if (timeout > 0) {
            customWriteTimeout = timeout
            hasCustomTimeouts = true
        }
    }

    //--------------------------------内容处理----------------------------------------
    suspend fun suspendRequest(job: Job? = null): Response {
        // Building errors that are already HttpException pass through unchanged; any other error
        // is wrapped with no request attached, because no Call exists yet.
        val call = try {
            buildCall(job)
        } catch (e: Exception) {
            if (e is HttpException) throw e
            throw HttpRequestException(e)
        }
        return try {
            // The blocking execute runs on the IO dispatcher; any failure from here on carries the
            // built request so callers can inspect it.
            val response = withContext(Dispatchers.IO) {
                call.execute()
            }
            OkHttpResponse(response)
        } catch (e: Exception) {
            if (e is HttpException) throw e
            throw HttpRequestException(e).also { it.request = OkHttpRequest(call.request()) }
        }
    }

    /**
     * Runs on the calling thread; unlike suspendRequest, errors from buildCall propagate unwrapped
     * and only IOException is converted.
     */
    override fun request(): Response {
        val call = buildCall()
        try {
            return OkHttpResponse(call.execute())
        } catch (e: IOException) {
            throw HttpRequestException(e).also { it.request = OkHttpRequest(call.request()) }
        }
    }

    /**
     * The returned Job is not tied to any caller scope; its own Job is passed down and tagged on
     * the request so interceptors can read it through Request.job.
     */
    override fun request(listener: ResponseListener?): Job = GlobalScope.launch(Dispatchers.IO) {
        try {
            val response = suspendRequest(coroutineContext[Job])
            listener?.let {
                withContext(Dispatchers.Main) {
                    try {
                        // An exception thrown by onSuccess becomes HttpParseException code -3
                        // bound to the response and is sent to onFail; an exception thrown by
                        // onFail itself is not caught.
                        listener.onSuccess(response)
                    } catch (e: Exception) {
                        listener.onFail(
                            HttpParseException(
                                -3,
                                "网络请求成功，但在 onSuccess内部 抛出异常了",
                                e
                            ).bindResponse(response)
                        )
                    }
                }
            }
        } catch (e: HttpException) {
            listener?.let { withContext(Dispatchers.Main) { listener.onFail(e) } }
        }
    }

    private fun buildCall(job: Job? = null): Call {
        // The URL is built first because it may add common parameters to params.
        val url = buildUrl(this)
        val call = buildClient(this)
            .newCall(
                buildMethod(okhttp3.Request.Builder().url(url), this)
                    .headers(buildHeaders(this, url))
                    .tag(RequestBuilder2::class.java, this@OkHttpBuilder)
                    .tag(Int::class.javaObjectType, requestCounter.incrementAndGet())
                    .tag(Job::class.java, job)
                    .build()
            )
        return call
    }

    fun appendP(params: MutableMap<String, String?>, isBody: Boolean) {
        // With no NetConfig.cfg, nothing is appended; the same holds for signHeaders below.
        NetConfig.cfg?.appendP(params, isBody)
    }

    fun signHeaders(url: String, postBody: Map<String, String?>?, builder: RequestBuilder2) {
        NetConfig.cfg?.signHeaders(url, postBody, builder)
    }

    //===============================实例=====================================
    companion object {
        private val requestCounter = AtomicInteger(0)

        /**
         * Keeps up to 15 idle connections alive for 5 minutes, shared by every client derived from
         * httpClient.
         */
        val connectionPool = okhttp3.ConnectionPool(15, 5, TimeUnit.MINUTES)

        /**
         * Created once, on first use of the companion, so NetConfig.cfg timeouts, DNS and
         * interceptors are read only at that moment. OkHttp's own connection retry is turned off,
         * and retryInterceptor retries instead.
         */
        private val httpClient: okhttp3.OkHttpClient =
            okhttp3.OkHttpClient.Builder()
                .connectTimeout(
                    NetConfig.cfg?.connectTimeout ?: 10L,
                    TimeUnit.SECONDS
                )
                .readTimeout(
                    NetConfig.cfg?.readTimeout ?: 30L,
                    TimeUnit.SECONDS
                )
                .writeTimeout(
                    NetConfig.cfg?.writeTimeout ?: 30L,
                    TimeUnit.SECONDS
                )
                .retryOnConnectionFailure(false)
                .dns { NetConfig.dns(it) }
                .connectionPool(connectionPool)
                .addInterceptor(::retryInterceptor)
                .addNetworkInterceptor(::proceedNetwork)
                .apply {
                    // 挂载自定义拦截器
                    for (interceptor in NetConfig.interceptors) {
                        // Added after retryInterceptor, so these run inside its loop and are
                        // invoked again on each retry, in the order NetConfig.interceptors lists
                        // them.
                        addInterceptor { chain ->
                            (interceptor.intercept(MonitorChain(chain)) as? OkHttpResponse)?.response
                        }
                    }

                    eventListenerFactory { call -> MetricsEventListener(call) }
                    // Runs last, so this block can override any setting configured above.
                    NetConfig.cfg?.okHttpClientBuilderBlock?.invoke(this)
                }
                .build()

        val okhttp3.Request.index: Int get() = tag(Int::class.javaObjectType) ?: 0
        val okhttp3.Request.job: Job? get() = tag(Job::class.java)

        //===============================拦截器实现============================
        private fun retryInterceptor(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            // At most four attempts in total: failures while retryCount is 0, 1 and 2 are retried,
            // and the failure with retryCount 3 is rethrown.
            var retryCount = 0
            // 失败后最多重试 3 次
            while (true) {
                try {
                    return chain.proceed(request)
                } catch (e: IOException) {
                    if (NetConfig.enableLog)
                        NetConfig.log(
                            Log.ERROR,
                            NetConfig.TAG,
                            "【${request.index}】网络请求失败, 当前重试次数:$retryCount 请求为:$request",
                            e
                        )
                    // Evicts idle connections from the pool shared by all requests, not only this
                    // one's.
                    if (e is SocketException) connectionPool.evictAll()
                    if (retryCount >= 3) throw e
                    // 检查 Call 是否已取消
                    if (chain.call().isCanceled()) throw e
                    retryCount++
                    // 等待期间的异常忽略
                    runCatching { Thread.sleep(300L) }
                }
            }
        }

        private fun proceedNetwork(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            return chain.proceed(request)
        }

        //===============================请求实现============================
        private fun buildHeaders(const: OkHttpBuilder, url: String): okhttp3.Headers {
            // Compared case-insensitively; for any other content type, common parameters are not
            // added to headers and no signature is requested.
            if ("application/x-www-form-urlencoded".equals(const.contentType, true)) {
                if (NetConfig.appendPInHeaders && !const.ignoreParams) {
                    if (const.headers == null) const.headers = mutableMapOf()
                    const.appendP(const.headers!!, false)
                }
                if (!const.ignoreSign) {
                    // The map is created before signing so the headers map exists for whatever
                    // signHeaders stores through the builder.
                    if (const.headers == null) const.headers = mutableMapOf()
                    const.signHeaders(url, const.postBody, const)
                }
            }
            return okhttp3.Headers.Builder().apply {
                add("User-Agent", userAgent)
                const.headers?.forEach { (k, v) ->
                    if (v != null) add(k, v)
                }
            }.build()
        }

        private fun buildClient(builder: OkHttpBuilder): okhttp3.OkHttpClient {
            // newBuilder keeps the shared client's pool, interceptors and listener factory; only
            // the positive custom timeouts replace the global values.
            return if (builder.hasCustomTimeouts) {
                // 有自定义超时：基于全局 Client 新建一个 Client
                httpClient.newBuilder().apply {
                    if (builder.customConnectTimeout > 0) {
                        connectTimeout(builder.customConnectTimeout, TimeUnit.SECONDS)
                    }
                    if (builder.customReadTimeout > 0) {
                        readTimeout(builder.customReadTimeout, TimeUnit.SECONDS)
                    }
                    if (builder.customWriteTimeout > 0) {
                        writeTimeout(builder.customWriteTimeout, TimeUnit.SECONDS)
                    }
                }.build()
            } else {
                httpClient
            }
        }

        private fun resolveMethod(const: OkHttpBuilder): Method {
            // An explicit method always wins. Otherwise, for example, setPostBody(emptyMap())
            // alone still yields POST, while an empty files map yields GET.
            return const.method
                ?: if (const.postBody != null || const.file != null || !const.files.isNullOrEmpty())
                    Method.POST
                else
                    Method.GET
        }

        private fun buildMethod(
            builder: okhttp3.Request.Builder,
            const: OkHttpBuilder
        ): okhttp3.Request.Builder {
            return when (resolveMethod(const)) {
                Method.GET -> builder.get()
                Method.POST -> builder.post(buildRequestBody(const))
                Method.HEAD -> builder.head()
                else -> builder
            }
        }

        private fun buildRequestBody(const: OkHttpBuilder): RequestBody {
            // An unparseable content type throws here, during buildCall.
            val mediaType = MediaType.get(const.contentType)

            if (const.file != null) {
                return RequestBody.create(mediaType, const.file!!)
            }

            // Common parameters go into the body only for POST and only when they are not sent as
            // headers; GET gets them in the URL instead.
            if (!NetConfig.appendPInHeaders && !const.ignoreParams && resolveMethod(const) == Method.POST) {
                if (const.postBody == null) const.postBody = mutableMapOf()
                const.appendP(const.postBody!!, true)
            }

            // Multipart is used only when the content type parses to exactly multipart/form-data;
            // each file part then uses that same media type.
            if (MultipartBody.FORM == mediaType) {
                val bodyBuilder = MultipartBody.Builder().setType(mediaType)

                const.files?.forEach { (key, file) ->
                    if (file != null) { // 跳过为空的文件
                        bodyBuilder.addFormDataPart(
                            key, file.name, RequestBody.create(mediaType, file)
                        )
                    }
                }
                const.postBody?.forEach { (key, value) ->
                    if (value != null) { // 跳过为空的值
                        bodyBuilder.addFormDataPart(key, value)
                    }
                }
                return bodyBuilder.build()
            } else {
                // Every other content type sends postBody as one encoded parameter string, or an
                // empty body when there is none.
                val paramsStr = convertMapToParams(const.postBody) ?: ""
                return ByteArrayRequestBody(paramsStr.toByteArray(), mediaType)
            }
        }

        private fun buildUrl(const: OkHttpBuilder): String {
            // A missing URL fails before anything else is built.
            val url = const.url ?: throw HttpBuildException("未设置Url呢")

            if (!NetConfig.appendPInHeaders && !const.ignoreParams && resolveMethod(const) == Method.GET) {
                if (const.params == null) const.params = mutableMapOf()
                const.appendP(const.params!!, false)
            }

            return url.appendParams(convertMapToParams(const.params))
        }

        // User-Agent 缓存，为空时重新读取
        var userAgent = ""
            get() {
                if (field.isEmpty()) field = readUserAgent()
                return field
            }

    }

}
