package app.bootstrap

import com.torbedor.app.net.api.httpOrNull
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 图片请求拦截器：发往 App 自己接口域名（[com.torbedor.app.net.api.IHttp.getHostPath]）的图片请求，
 * 和接口请求一样带上公共参数；其他域名（图片 CDN 等）的请求原样发出。
 */
class ApiInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val http = httpOrNull() ?: return chain.proceed(request)
        // A host path that can't be read or parsed leaves the request as it is.
        val api = runCatching { HttpUrl.parse(http.getHostPath()) }.getOrNull()
            ?: return chain.proceed(request)
        val url = request.url()
        if (url.scheme() != api.scheme() || url.host() != api.host() || url.port() != api.port()) {
            return chain.proceed(request)
        }
        val withParams = http.appendUrlParams(url.toString()) ?: return chain.proceed(request)
        return chain.proceed(request.newBuilder().url(withParams).build())
    }
}
