/*
 * Holds the settings and callbacks of the network layer. The app fills a NetConfig through its
 * setters and on* methods, then installs it with init. Internal code reads everything through the
 * companion, which falls back to defaults while no config is installed: logging off, tag
 * "eva_net", no interceptors and system DNS, and every callback does nothing. Because the
 * companion reads the installed instance on each access, later changes to its public fields take
 * effect at once.
 */
package app.intercept

import android.util.Log
import app.net.request.RequestBuilder2
import okhttp3.Dns
import okhttp3.OkHttpClient
import java.net.InetAddress

class NetConfig {

    internal var okHttpClientBuilderBlock: ((OkHttpClient.Builder) -> Unit)? = null
    private var dnsLookup: ((hostname: String) -> List<InetAddress>?)? = null
    var enableLog = false
    var logTag: String? = null
    var appendPInHeaders = false
    /**
     * The listener receives the mutable parameter map and may add to or change it in place;
     * addDefault is passed through unchanged.
     */
    private var appendPListener: ((t: MutableMap<String, String?>, addDefault: Boolean) -> Unit)? =
        null
    private var signHeadersListener: ((url: String, postBody: Map<String, String?>?, RequestBuilder2) -> Unit)? =
        null
    private var logListener: ((level: Int, tag: String, msg: String, e: Throwable?) -> Unit)? = null
    private var linkMonitorListener: ((linkMonitor: LinkMonitor) -> Unit)? = null
    var connectTimeout: Long = 10
    var readTimeout: Long = 30
    var writeTimeout: Long = 30
    private val interceptors: MutableList<Interceptor> = mutableListOf()

    fun onAppendP(method: (t: MutableMap<String, String?>, addDefault: Boolean) -> Unit) {
        appendPListener = method
    }

    internal fun appendP(params: MutableMap<String, String?>, addDefault: Boolean) {
        appendPListener?.invoke(params, addDefault)
    }

    fun onSignHeaders(method: (url: String, postBody: Map<String, String?>?, RequestBuilder2) -> Unit) {
        signHeadersListener = method
    }

    internal fun signHeaders(url: String, postBody: Map<String, String?>?, builder: RequestBuilder2) {
        signHeadersListener?.invoke(
            url, postBody,
            builder
        )
    }

    fun onLog(method: (level: Int, tag: String, msg: String, e: Throwable?) -> Unit) {
        logListener = method
    }

    fun customOkHttpClient(block: (OkHttpClient.Builder) -> Unit) {
        okHttpClientBuilderBlock = block
    }

    fun onLinkMonitor(method: ((linkMonitor: LinkMonitor) -> Unit)) {
        linkMonitorListener = method
    }

    internal fun log(level: Int, tag: String, msg: String, e: Throwable?) {
        logListener?.invoke(level, tag, msg, e)
    }

    fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
    }

    fun dns(method: (hostname: String) -> List<InetAddress>?) {
        dnsLookup = method
    }

    companion object {

        @JvmStatic
        fun init(config: NetConfig) {
            // A later init replaces the earlier config rather than merging with it.
            this.cfg = config
        }

        internal fun linkMonitor(monitor: LinkMonitor) {
            cfg?.linkMonitorListener?.invoke(monitor)
        }

        internal fun log(
            level: Int = Log.INFO,
            tag: String = TAG,
            msg: String,
            e: Throwable? = null
        ) {
            cfg?.log(level, tag, msg, e)
        }

        /** Uses the configured resolver, falling back to the system DNS. */
        internal fun dns(hostname: String): List<InetAddress> {
            // A resolver that returns null also falls back to Dns.SYSTEM, which throws
            // UnknownHostException when a name cannot be resolved.
            return cfg?.dnsLookup?.invoke(hostname) ?: Dns.SYSTEM.lookup(hostname)
        }

        /**
         * Comparing with true turns a missing config into false.
         */
        internal val appendPInHeaders: Boolean get() = cfg?.appendPInHeaders == true

        internal val enableLog: Boolean get() = cfg?.enableLog == true

        internal val TAG: String get() = cfg?.logTag ?: "eva_net"

        /**
         * Returns the installed config's own list, so interceptors added after init are seen by
         * later reads.
         */
        internal val interceptors: List<Interceptor> get() = cfg?.interceptors ?: emptyList()

        internal var cfg: NetConfig? = null
    }
}
