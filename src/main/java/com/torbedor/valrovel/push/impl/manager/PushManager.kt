/*
 * Picks the content for a push from its route string and reports the stored push token to the
 * server. decodePushContent parses the route through Navigator and chooses a link or book id.
 * uploadPushToken checks the token and account name, then posts the token from an IO coroutine,
 * printing every failure.
 */
package com.torbedor.valrovel.push.impl.manager

import app.route.Route
import app.net.request.ApiResult
import app.net.request.bindResponse
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.valrovel.common.account.AccountUtil
import navigation.Navigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import log.Logger
import notification.NotifyPermissionStore

object PushManager {
    /**
     * Builds "/host/path". For example, host main with path /reader/book_detail gives
     * /main/reader/book_detail, the value the two checks below compare against.
     */
    private fun routePath(route: Route) = "/${route.host}${route.uri.path}"

    private fun isRalvoLiaRoute(route: Route): Boolean {
        return routePath(route) == "/main/reader/book_browser"
    }

    private fun isBookDetailRoute(route: Route): Boolean {
        return routePath(route) == "/main/reader/book_detail"
    }

    /**
     * Web routes resolve to their link, book routes to their "bid" query parameter;
     * anything else keeps the original push content.
     */
    fun decodePushContent(pushContent: String?, routeContent: String?): String? {
        // The result falls back to pushContent when routeContent is null or blank, fails to parse,
        // or matches no case.
        var result = pushContent
        routeContent?.let { content ->
            if (content.isNotBlank()) {
                val route = Navigator.buildRoute(content)
                if (route != null) {
                    when {
                        route.scheme == "http" || route.scheme == "https" -> result = route.link
                        // && binds tighter than ||, so the native case needs both the scheme and
                        // the host open_book; a missing or blank bid keeps pushContent.
                        route.scheme == "native" && route.host == "open_book" || isBookDetailRoute(route) || isRalvoLiaRoute(route) ->
                            result = route.uri.getQueryParameter("bid")?.let { bookId -> if (bookId.isNotBlank()) bookId else result } ?: result
                        else -> {}
                    }
                }
            }
        }
        return result
    }

    fun uploadPushToken(tag: String) {
        val token = NotifyPermissionStore.pushToken
        try {
            // Nothing is sent unless a non-blank token exists and the account name is non-blank.
            if (token != null && token.isNotBlank() && AccountUtil.account().name.isNotBlank()) {
                Logger.d("PushService", "上报push token  tag = $tag  token = $token")
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        val url = http().getHostPath() + "/push/open/token/upload"
                        val httpFetcher = httpFetcher().fetch {
                            setUrl(url)
                            setPostBody(mutableMapOf("token" to token))
                        }
                        // Codes below 400 need a body, which ApiResult then parses; codes of 400
                        // or more raise HttpResponseException, which is caught and printed below.
                        if (httpFetcher.code < 400) {
                            val body = httpFetcher.body.string ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(httpFetcher)
                            ApiResult<JSONObject>(body, JSONObject::class.java).getOrThrow()
                        } else throw HttpResponseException(httpFetcher.code, "http code == ${httpFetcher.code}").bindResponse(httpFetcher)
                    } catch (e: HttpParseException) {
                        e.printStackTrace()
                    } catch (e: HttpResponseException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
