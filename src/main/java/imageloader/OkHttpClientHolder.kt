package imageloader

import imageconfig.AppConfigHolder
import okhttp3.OkHttpClient

/**
 * The OkHttp client the image loader fetches with: download progress goes to
 * [ImageProgressDispatcher], then the interceptors of [AppConfigHolder.config] run. Built on first
 * use, so the interceptors must be configured before the first image loads.
 */
object OkHttpClientHolder {

    private val client: OkHttpClient by lazy {
        val dispatcher = ImageProgressDispatcher()
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                // Keyed by the url the loader asked for, before any interceptor rewrites it.
                val url = chain.request().url().toString()
                val response = chain.proceed(chain.request())
                val body = response.body()
                if (body?.contentType() == null) response
                else response.newBuilder().body(ProgressResponseBody(url, body, dispatcher)).build()
            }
            .apply { AppConfigHolder.config.interceptors?.forEach { addInterceptor(it) } }
            .build()
    }

    fun getOkHttpClient(): OkHttpClient? = client
}
