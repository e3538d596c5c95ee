/*
 * Kotlin request helpers that look up their network services by route path at call time. They get
 * a Downloader from httpFetcher(), set the URL and run the caller's builder block, then pass the
 * Response to transfor, which picks the return form from the reified type. The OrNull variants
 * turn any HttpException into null, and downloadAsync wraps download for listener-based callers.
 */
package com.torbedor.app.net.api

import app.net.request.ApiResult
import app.net.request.DownloadCallback
import app.net.request.Downloader
import app.net.request.Response
import app.net.request.ResponseBody
import app.net.request.bindResponse
import com.torbedor.router.api.Router
import java.io.File
import java.io.InputStream
import java.lang.reflect.Type
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Response, ResponseBody, String, ByteArray and InputStream come back raw. ApiResult needs an
 * explicit type because reified T loses nested generics. Any other class is parsed from the body
 * string by http().parseObject.
 */
@Throws(HttpException::class)
inline fun <reified T> Response.transfor(ignoreCode: Boolean, type: Type? = null): T {
    // Only codes of 400 and above fail here: with ignoreCode false a 404 throws, while a 302 or a
    // 404 with ignoreCode true goes on to conversion.
    if (!ignoreCode && code >= 400)
        throw HttpResponseException(code, "http code == $code").bindResponse(this)
    else
        return when (T::class) {
            Response::class -> this as T? //返回原始response
            ResponseBody::class -> body as T? //返回原始response body，使用流处理大数据
            String::class -> body.string as T? //直接返回字符串，不进行json解析
            ByteArray::class -> body.byteArray as T? //直接返回二进制数据，不进行json解析
            InputStream::class -> body.stream as T? //直接返回输入流，不进行json解析
//            ApiResult（泛型解析）必须转成字符串才允许进行泛型解析，且必须指定type
            ApiResult::class -> ApiResult<Any>(body.string, type ?: throw HttpParseException(-2, "reified无法保留嵌套范型，必须指定type方可解析数据，或使用httpGeneric函数请求接口").bindResponse(this)) as T?
            //否则均进行json解析
            else -> http().parseObject(body.string, type ?: T::class.java)
        }
                ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(this)
}

/**
 * The URL is set before the caller's builder runs, so a builder that calls setUrl again overrides
 * the receiver string.
 */
@Throws(HttpException::class)
suspend inline fun <reified T> String.http(type: Type? = null, ignoreCode: Boolean = false, noinline builder: IHttpBuilder.() -> Unit = {}) = httpFetcher().fetch { setUrl(this@http); builder() }.transfor<T>(ignoreCode, type)

/**
 * The same request with the url as the first argument.
 */
@Throws(HttpException::class)
@JvmName("httpUrl")
suspend inline fun <reified T> http(url: String, type: Type? = null, ignoreCode: Boolean = false, noinline builder: IHttpBuilder.() -> Unit = {}) = url.http<T>(type, ignoreCode, builder)

/**
 * Only HttpException is caught; other throwables still reach the caller.
 */
suspend inline fun <reified T> String.httpOrNull(type: Type? = null, ignoreCode: Boolean = false, noinline builder: IHttpBuilder.() -> Unit = {}) = try {
    http<T>(type, ignoreCode, builder)
} catch (e: HttpException) {
    null
}


/**
 * 泛型化ApiResult，进行更加直接的请求调用并解析结果嵌套的data数据到reified类型类中
 * @param[ignoreResponseCode] 是否忽略http直接错误
 * @param[type] `数据`范型{@link Type}
 */
@Throws(HttpException::class)
suspend inline fun <reified T> String.httpGeneric(type: Type? = null, ignoreResponseCode: Boolean = false, noinline builder: IHttpBuilder.() -> Unit = {}): ApiResult<T> =
    http<String>(null, ignoreResponseCode, builder).let { ApiResult<T>(it, type ?: T::class.java) }

suspend inline fun <reified T> String.httpGenericOrNull(type: Type? = null, ignoreResponseCode: Boolean = false, noinline builder: IHttpBuilder.() -> Unit = {}) = try {
    httpGeneric<T>(type, ignoreResponseCode, builder)
} catch (e: HttpException) {
    null
}

/**
 * 简单的下载接口
 * @param[destination] 保存文件
 * @param[resume] 是否断点续传
 * @param[callback] 下载进度监听
 * @param[builder] 请求配置
 * @return [File]
 */
@Throws(HttpException::class)
suspend inline fun String.download(destination: File, resume: Boolean = true, noinline callback: ((received: Long, contentLength: Long) -> Unit)? = null, noinline builder: IHttpBuilder.() -> Unit = {}) = httpFetcher().download(destination, resume, callback) fetch@{ setUrl(this@download); builder() }

suspend inline fun String.downloadOrNull(destination: File, resume: Boolean = true, noinline callback: ((received: Long, contentLength: Long) -> Unit)? = null, noinline builder: IHttpBuilder.() -> Unit = {}) = try {
    download(destination, resume, callback, builder)
} catch (e: HttpException) {
    null
}

/**
 * 异步下载
 */
@JvmOverloads
fun String.downloadAsync(destination: File, resume: Boolean = true, listener: DownloadCallback) = GlobalScope.launch(Dispatchers.IO) {
    try {
        // Progress and request setup are handed to the listener through method references, so
        // buildRequest runs inside the fetch block after the URL is set.
        val download = download(destination, resume, listener::onProgressChanged, listener::buildRequest)
        // runBlocking on Main holds this IO thread until onSuccess returns.
        runBlocking(Dispatchers.Main) {
            listener.onSuccess(download)
        }
    } catch (e: HttpException) {
        // 在主线程回调前记录下载协程是否已不再活跃
        val cancelled = !isActive
        // cancelled is read before switching threads, so the listener can tell a cancelled
        // download from a failed one.
        runBlocking(Dispatchers.Main) {
            listener.onFail(cancelled, e)
        }
    }
}

/**
 * as? yields null both when the lookup returns nothing and when the provider is of another type.
 */
fun httpOrNull() = Router.getInstance().getProvider("/main/net/http") as? IHttp

/**
 * Objects.requireNonNull throws NullPointerException with the route message when no IHttp is
 * found.
 */
fun http(): IHttp = Objects.requireNonNull<IHttp>(httpOrNull(), "通过路由【/main/net/http】获取IHttp失败")

fun httpBuilderOrNull() = Router.getInstance().getProvider("/main/net/builder") as? IHttpBuilder

/**
 * Unlike http() and httpFetcher(), a missing builder falls back to EmptyHttpBuilder, so the
 * failure shows only when a request is made.
 */
fun httpBuilder(): IHttpBuilder = httpBuilderOrNull() ?: EmptyHttpBuilder()

fun httpFetcherOrNull() = Router.getInstance().getProvider("/main/net/fetcher") as? Downloader

/**
 * Every suspend request helper above calls this first, so a missing fetcher fails before any
 * network call.
 */
@Throws(HttpBuildException::class)
fun httpFetcher(): Downloader = httpFetcherOrNull() ?: throw HttpBuildException("通过路由【/main/net/fetcher】获取IHttpFetcher失败")
