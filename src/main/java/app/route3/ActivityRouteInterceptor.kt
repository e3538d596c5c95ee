/*
 * Handles deep links in three custom schemes. It turns host plus path into a router path and opens
 * that page on the current top activity, copying every query parameter as a string extra. Two
 * paths are handled first: the main page path only switches tab and returns, and on first launch
 * the book reader path may update the account language and starts a background preload of chapter
 * 1. OpenBookRouteInterceptor builds its reader links with toRealOpenBookRoute and passes them
 * back into dispatch.
 */
package app.route3

import android.net.Uri
import android.text.TextUtils
import app.book.ReaderService
import app.common.view.AppConfig
import app.device.ActivityTracker
import app.locale.LanguageManager
import app.main.services.MainTabService
import app.route.Route
import app.route.RouteHandler
import account.api.MineProvider
import com.torbedor.BookChapterDataRepo
import com.torbedor.router.api.Router
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lorlevia.RouterErrorEvent
import log.Logger

/**
 * 通用跳转handler
 */
object ActivityRouteInterceptor : RouteHandler {

    /**
     * isMatch accepts only these schemes; any other scheme, including null, is left to another
     * handler.
     */
    private val supportedSchemes = listOf(
        "fancyread", "novelstore", "valrovel"
    )

    private fun buildRoutePath(route: Route) = "/${route.host}${route.uri.path}"

    private fun isSupportedScheme(scheme: String?) = supportedSchemes.contains(scheme)

    override fun dispatch(route: Route): Boolean {
        Logger.d("ActivityRouteInterceptor", "dispatch route : $route")
        val routePath = buildRoutePath(route)

        // The main page opens no new page; tab_name defaults to "bookstore", and true is returned
        // even when MainTabService is missing.
        if (routePath == "/main/page_main") {
            val tabName = route.uri.getQueryParameter("tab_name") ?: "bookstore"
            MainTabService.insOrNull()?.gotoTab(tabName)
            return true
        } else if (routePath == "/main/reader/book_browser" && AppConfig.isFirstLaunch) {
            //首次启动时阅读器语言跟随lang参数
            val lang = route.uri.getQueryParameter("lang")
            if (!TextUtils.isEmpty(lang)) {
                // A non-numeric lang makes parseInt throw; the catch only logs it, and the preload
                // below still runs.
                try {
                    val paramToLang =
                        OpenBookRouteInterceptor.convertParamToLang(Integer.parseInt(lang))
                    var deviceLang = LanguageManager.getDeviceLanguageCode()
                    val languageCode = MineProvider.insOrNull()?.language ?: "EN-US"
                    // The device language wins unless it is "OTHERS"; only then is the lang
                    // parameter used. Example: device "OTHERS" with lang=6 gives "KO", while
                    // device "TH" keeps "TH" whatever lang says.
                    var lang = if (deviceLang != "OTHERS") deviceLang else paramToLang
                    if (deviceLang == "OTHERS" && paramToLang == "EN-US") {
                        lang = "EN-US"
                    }
                    // The account language, taken as "EN-US" when there is no provider, is only
                    // updated when it differs.
                    if (lang != languageCode) {
                        MineProvider.insOrNull()?.updateLanguage(lang)
                    }
                } catch (e: Exception) {
                    Logger.e("ActivityRouteInterceptor", "dispatch Exception", e)
                }
            }
            // The preload runs alongside the navigation below rather than replacing it.
            requestBookChapterData(route)
        }
        // This check runs after the special paths above, so a reader route has already started its
        // preload before any rejection here.
        if (TextUtils.isEmpty(route.host) && TextUtils.isEmpty(route.uri.path)) {
            RouterErrorEvent(route.uri.toString(), route.link).report()
            return false
        }

        // Without a top activity nothing is opened, yet true is still returned.
        val topActivity = ActivityTracker.getInstance().topActivity
        if (topActivity != null) {
            val postcard = Router.getInstance().build(routePath)
            for (pname in route.uri.queryParameterNames) {
                postcard.withString(pname, route.uri.getQueryParameter(pname))
            }
            postcard.navigation(topActivity)
        } else {
            Logger.d("ActivityRouteInterceptor", "路由必须依赖activity,此时没有topActivity")
        }
        return true
    }

    override fun isMatch(route: Route) = isSupportedScheme(route.scheme)

    fun toRealOpenBookRoute(uri: Uri, isShort: Boolean = false): Uri {
        val builder = uri.buildUpon()
        builder.scheme("valrovel")
        val authority = (if (isShort) "/main/reader/_Short_book_browser" else "/main/reader/book_browser").substring(
            1
        )
        return builder.authority(authority).build()
    }

    private fun requestBookChapterData(route: Route) {
        // Each call starts a new scope on the IO dispatcher that is not tied to any lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            val queryParameter = route.uri.getQueryParameter("bid")
            Logger.d("ActivityRouteInterceptor", "书籍BookId = $queryParameter")
            if (queryParameter == null) {
                return@launch
            }
            try {
                val chapterUrlsInfo =
                    BookChapterDataRepo.getChapterUrlsInfo(queryParameter)
                if (chapterUrlsInfo != null) {
                    Logger.d("ActivityRouteInterceptor", "开始预加载")
                    // A non-numeric bid makes toInt throw, which the catch below logs. A missing
                    // preload file or chapter "1" URL is passed as an empty string.
                    ReaderService.insOrNull()?.preDownloadBook(
                        queryParameter.toInt(),
                        1,
                        chapterUrlsInfo.phonePreloadingFile ?: "",
                        chapterUrlsInfo.chapters?.get("1")?.chapterUrl ?: ""
                    )
                }
            } catch (e: Throwable) {
                Logger.i(
                    "ActivityRouteInterceptor",
                    "获取书籍预加载包和章节下载地址数据异常 = ${e.message}"
                )
            }
        }
    }
}
