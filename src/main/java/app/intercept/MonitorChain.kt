package app.intercept

import app.net.request.Request
import app.net.request.Response

class MonitorChain(
    private val chain: okhttp3.Interceptor.Chain
) : Interceptor.Chain {
    // The given request is not used; the wrapped chain proceeds with its own request.
    override fun proceed(request: Request): Response {
        // The wrapped chain's response is returned inside an OkHttpResponse.
        return OkHttpResponse(
            chain.proceed(
                chain.request()
            )
        )
    }

    /**
     * Each call builds a new OkHttpRequest wrapper.
     */
    override fun request(): Request {
        val request = chain.request()
        return OkHttpRequest(request)
    }
}
