package navigation

import android.net.Uri
import android.util.Log
import app.route.Route
import app.route.RouteHandler
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's one link dispatcher. RouteInitializer registers the RouteHandlers at start; a link
 * (`valrovel://main/...`, `native://open_book?bid=...`, `http(s)://...`) goes to the first
 * registered handler that matches it.
 */
object Navigator {
    private const val TAG = "Navigator"

    private val handlers = CopyOnWriteArrayList<RouteHandler>()

    val instance: Navigator
        get() = this

    /**
     * Adds a handler after those already registered; registering one twice has no effect.
     */
    fun register(handler: RouteHandler) {
        handlers.addIfAbsent(handler)
    }

    /**
     * The route of a link, or null when the link is blank or has no scheme.
     */
    fun buildRoute(link: String?): Route? {
        if (link.isNullOrBlank()) return null
        val uri = Uri.parse(link.trim())
        val scheme = uri.scheme ?: return null
        return Route(uri, scheme, uri.host ?: "", link.trim())
    }

    /**
     * Hands the link to the first handler that matches it; false when the link can't be parsed or
     * no handler takes it.
     */
    fun dispatch(link: String?): Boolean {
        val route = buildRoute(link)
        if (route == null) {
            Log.w(TAG, "dispatch: not a link: $link")
            return false
        }
        val handler = handlers.firstOrNull { it.isMatch(route) }
        if (handler == null) {
            Log.w(TAG, "dispatch: no handler for $link")
            return false
        }
        return handler.dispatch(route)
    }
}
