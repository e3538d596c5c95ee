package app.route3

import android.net.Uri
import android.text.TextUtils
import app.route.Route
import app.route.RouteHandler
import log.Logger

/**
 * @bid String
 * @cid Int
 * native://open_book?bid=123
 * native://open_book?bid=123&cid=1
 */
@Suppress("MemberVisibilityCanBePrivate")
object OpenBookRouteInterceptor : RouteHandler {

    override fun dispatch(route: Route): Boolean {
        // Only content_type=short selects the short book reader.
        val isShort = TextUtils.equals(route.uri.getQueryParameter("content_type"), "short")
        val realOpenBookRoute = ActivityRouteInterceptor.toRealOpenBookRoute(route.uri, isShort)
        Logger.d("OpenBookRouteInterceptor", "realOpenBookRoute = $realOpenBookRoute")
        // If the rewritten Uri lacks a scheme or host, nothing is dispatched, but true is still
        // returned.
        val scheme = realOpenBookRoute.scheme ?: return true
        val host = realOpenBookRoute.host ?: return true
        ActivityRouteInterceptor.dispatch(
            Route(
                realOpenBookRoute,
                scheme, host, realOpenBookRoute.toString()
            )
        )
        return true
    }

    override fun isMatch(route: Route) = route.scheme == "native" && route.host == "open_book"

    fun isValidOpenBookLink(openBookUri: Uri): Boolean {
        val scheme = openBookUri.scheme ?: return false
        val host = openBookUri.host ?: return false
        val bookId = openBookUri.getQueryParameter("bid") ?: return false
        // bid must be present and non-empty; cid is not checked.
        return scheme == "native" && host == "open_book" && bookId.isNotEmpty()
    }

    fun getOpenBookLink(bid: String, cid: Int = 1): String {
        return "native://open_book?bid=$bid&cid=$cid"
    }

    /**
     * Only 6 and 12 have their own codes; any other number maps to "EN-US".
     */
    fun convertParamToLang(param: Int): String {
        return when (param) {
            6 -> "KO"
            12 -> "TH"
            else -> "EN-US"
        }
    }
}
