/*
 * Each test runs a JDK HttpServer on a free loopback port. The first test prepares the app
 * context, the routes and a LocalHttp provider pointing at that server, then runs HttpInit. It
 * wraps each interceptor in NetConfig into an OkHttp interceptor, sends one request, and checks
 * the toast shown for the closed-account error code. The second test mounts one app interceptor
 * that proceeds with a new request, and checks that the server saw only that request. Each server
 * stops in finally even when an assertion fails.
 */
package http

import android.app.Application
import android.os.Looper
import app.device.AppContext
import app.intercept.Interceptor
import app.intercept.MonitorChain
import app.intercept.NetConfig
import app.intercept.OkHttpRequest
import app.intercept.OkHttpResponse
import app.route2.NetRouteMap
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.torbedor.app.net.api.IHttp
import com.torbedor.read.ireaderth.R
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.Router
import com.torbedor.valrovel.init.http.HttpInit
import java.lang.reflect.Type
import java.net.InetAddress
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpInitTest {

    /** What app.provider.HttpImpl gives HttpInit here: the local server below as host. */
    class LocalHttp : IProvider, IHttp {
        /**
         * Every host maps to base, so every app request goes to the local server. Parsing uses
         * Gson; the other members return the given URL, null, empty or nothing.
         */
        override fun appendUrlParams(url: String?, params: Map<String, String?>?): String? = url
        override fun convertParamsToUrl(params: Map<String, String?>?, sort: Boolean, encode: Boolean): String? = null
        override fun getHostPath(host: IHttp.Host): String = base
        override fun getUrlParam(key: String): String? = null
        override fun <T> parseObject(json: String?, type: Type): T? = Gson().fromJson<T>(json, type)
        override fun sign(alg: String, origin: String): String = ""
        override fun notifyUrlParams() {}
    }

    companion object {
        /**
         * Set by each test before the router creates LocalHttp, which reads it on each host
         * lookup.
         */
        var base = ""
    }

    @Test
    fun closedAccountAnswerShowsLoginFailed() {
        // Answers as the server answers a closed account (X-Error-Code 601992); /ping answers plainly.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            if (ex.requestURI.path != "/ping") ex.responseHeaders.add("X-Error-Code", "601992")
            // The length 2 must match the two bytes of "{}" written next.
            ex.sendResponseHeaders(200, 2)
            ex.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        try {
            base = "http://${server.address.address.hostAddress}:${server.address.port}"
            // Android's runtime sets the agent the request layer sends; the JVM doesn't.
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)")
            val app = RuntimeEnvironment.getApplication()
            AppContext.init(app)
            NetRouteMap().map()
            // Under this route AppStartTest finds HttpProvider; here it yields LocalHttp, so
            // HttpInit works against the local server.
            Router.getInstance().addProvider("/main/net/http", LocalHttp::class.java)
            HttpInit.init(app)

            // The interceptors HttpInit gave the request layer, mounted the way OkHttpBuilder mounts them.
            val client = OkHttpClient.Builder().apply {
                // The interceptors are mounted in their list order. Each one gets the OkHttp chain
                // wrapped as a MonitorChain, and its OkHttpResponse is unwrapped back to OkHttp's
                // response.
                NetConfig.interceptors.forEach { interceptor ->
                    addInterceptor { (interceptor.intercept(MonitorChain(it)) as OkHttpResponse).response }
                }
            }.build()
            // The path is not /ping, so the answer carries the error header; close releases the
            // connection.
            client.newCall(Request.Builder().url("$base/user/open/login/oauth").build()).execute().close()
            // Runs the toast posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(app.getString(R.string.account_login_login_failed_err_601992), ShadowToast.getTextOfLatestToast())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aRequestThatAnInterceptorPassesOnIsTheOneSent() {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Filled on the server's thread, and read only after execute has returned.
        val paths = mutableListOf<String>()
        server.createContext("/") { ex ->
            paths += ex.requestURI.path
            ex.sendResponseHeaders(200, 2)
            ex.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        try {
            base = "http://${server.address.address.hostAddress}:${server.address.port}"
            // An interceptor that sends the call on to another path, mounted as OkHttpBuilder mounts it.
            val moved = Interceptor { chain -> chain.proceed(OkHttpRequest(Request.Builder().url("$base/moved").build())) }
            val client = OkHttpClient.Builder()
                .addInterceptor { (moved.intercept(MonitorChain(it)) as OkHttpResponse).response }
                .build()
            client.newCall(Request.Builder().url("$base/first").build()).execute().close()

            // Only /moved arrives: the original request to /first never reached the server.
            assertEquals(listOf("/moved"), paths)
        } finally {
            server.stop(0)
        }
    }
}
