package app.intercept

import app.net.request.Request
import app.net.request.Response

class MonitorChain(
    private val chain: okhttp3.Interceptor.Chain
) : Interceptor.Chain {
    // The wrapped chain proceeds with the given request, which may differ from its own.
    override fun proceed(request: Request): Response {
        // The wrapped chain's response is returned inside an OkHttpResponse.
        return OkHttpResponse(
            chain.proceed(
                (request as OkHttpRequest).request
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
