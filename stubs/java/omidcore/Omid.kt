// Stand-in for the IAB Open Measurement SDK (OMID), which isn't served on its own (only inside the
// AppLovin SDK, which is itself a stand-in here): its start-up parts, session registry and helpers.
// No ad ever loads here, so there are never sessions, nothing is observed or tracked, and no
// measurement script is loaded or sent anywhere.
package omidcore

import adsession.AdResource
import adsession.AdSession
import android.content.Context
import android.os.Looper
import android.webkit.WebView
import org.json.JSONArray
import org.json.JSONObject

/** Holds the application context the SDK was started with. */
object ContextHolder {
    private var appContext: Context? = null

    @JvmStatic
    fun getInstance() = this

    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    fun getContext(): Context? = appContext
}

/** The open ad sessions: none, as no ad loads here. */
object AdSessionManager {
    @JvmStatic
    fun getInstance() = this

    fun getSessions(): Collection<AdSession> = emptyList()
}

object ContextRegistry {
    @JvmStatic
    fun getInstance() = this

    fun init(context: Context) {}
}

object ContextObserver {
    @JvmStatic
    fun getInstance() = this

    fun init(context: Context) {}
}

object SdkConfig {
    @JvmStatic
    fun getInstance() = this

    fun init(context: Context) {}
}

object SdkSession {
    @JvmStatic
    fun getInstance() = this

    fun init(context: Context) {}
}

object SdkLifecycle {
    @JvmStatic
    fun getInstance() = this

    fun init(context: Context) {}
}

object SdkTracker {
    @JvmStatic
    fun getInstance() = this

    fun init(context: Context) {}

    fun stop() {}
}

object SdkLogger {
    @JvmStatic
    fun init(context: Context) {}
}

object SdkStorage {
    @JvmStatic
    fun init(context: Context) {}
}

object SdkNetwork {
    @JvmStatic
    fun init(context: Context) {}

    /** True when [payload] says the same as the last payload sent. */
    @JvmStatic
    fun isAlreadySent(payload: JSONObject?, last: JSONObject?): Boolean = JsonComparator.isSimilar(payload, last)
}

/** Injects verification scripts into a WebView: none are loaded here. */
object WebViewManager {
    @JvmStatic
    fun getInstance() = this

    fun injectScript(webView: WebView, scriptUrl: String?) {}

    fun injectResourceScript(webView: WebView, scriptUrl: String?, name: String?) {}
}

object JsonComparator {
    @JvmStatic
    fun init(context: Context) {}

    /** Adds the resource under [name], as its script URL. */
    @JvmStatic
    fun putResource(json: JSONObject, name: String, resource: AdResource?) {
        runCatching { json.put(name, resource?.resourceUrl?.toExternalForm()) }
    }

    /** True when both are null or hold the same keys with the same values, in any key order. */
    @JvmStatic
    fun isSimilar(a: JSONObject?, b: JSONObject?): Boolean {
        if (a == null || b == null) return a == b
        if (a.length() != b.length()) return false
        return a.keys().asSequence().all { key -> b.has(key) && sameValue(a.opt(key), b.opt(key)) }
    }

    private fun sameValue(x: Any?, y: Any?): Boolean = when {
        x is JSONObject && y is JSONObject -> isSimilar(x, y)
        x is JSONArray && y is JSONArray ->
            x.length() == y.length() && (0 until x.length()).all { sameValue(x.opt(it), y.opt(it)) }
        else -> x == y
    }
}

object NullChecks {
    @JvmStatic
    fun requireNotNull(value: Any?, message: String) {
        if (value == null) throw IllegalArgumentException(message)
    }
}

object Preconditions {
    @JvmStatic
    fun checkNotNull(value: Any?, message: String) {
        if (value == null) throw IllegalArgumentException(message)
    }

    /** The SDK is driven from the main thread only. */
    @JvmStatic
    fun checkState() {
        if (Looper.myLooper() != Looper.getMainLooper()) throw IllegalStateException("Method called from wrong thread")
    }
}

object Clock {
    @JvmStatic
    fun nanoTime(): Long = System.nanoTime()
}

/** Puts a script into an HTML page: right after its head tag, else after its html tag or doctype, else first. */
object HtmlScriptBuilder {
    private val anchors = listOf("<head\\b[^>]*>", "<html\\b[^>]*>", "<!doctype\\b[^>]*>")
        .map { Regex(it, RegexOption.IGNORE_CASE) }

    @JvmStatic
    fun build(script: String, html: String): String {
        val tag = "<script type=\"text/javascript\">$script</script>"
        val at = anchors.firstNotNullOfOrNull { it.find(html) }?.range?.last?.plus(1) ?: 0
        return html.substring(0, at) + tag + html.substring(at)
    }
}
