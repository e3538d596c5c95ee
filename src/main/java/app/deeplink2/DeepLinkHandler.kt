/*
 * Validates incoming deep links and drops a link repeated from an appsflyer source. A valid link
 * goes to the navigator with extra query parameters, any book id is stored, and the clipboard is
 * cleared. handleDeepLink runs the flow in order: start event, isValidDeepLink, repeat check,
 * dispatch. lastDeepLink is state shared by the singleton across every source; resetDeepLink
 * clears it. openBook sends a book id down the same path.
 */
package app.deeplink2

import analytics2.DeepLinkNotValidEvent
import analytics2.DeepLinkStartEvent
import android.net.Uri
import android.text.TextUtils
import bookstore.GlobalSettingProvider
import app.common.view.AppConfig
import app.deeplink.ClipboardDeepLinkManager
import app.deeplink.DeepLinkHandler as DeepLinkApi
import app.device.AppContext
import log.Logger
import navigation.Navigator
import app.event2.EventTrace.Companion.report
import app.route3.OpenBookRouteInterceptor

object DeepLinkHandler : DeepLinkApi {
    private var lastDeepLink: String? = null

    private fun buildDeepLink(deepLink: String, position: String): String {
        return Uri.parse(deepLink).buildUpon()
                .appendQueryParameter("source", "deep_link")
                .appendQueryParameter("deeplink_source", position)
                .appendQueryParameter("origin_deeplink", deepLink)
                .build().toString()
    }

    private fun isClipboardSource(position: String): Boolean {
        return position == "clipboard"
    }

    /**
     * Stores every link it checks, so a repeat is found only against the immediately previous
     * link: A, B, A does not count as a repeat.
     */
    private fun isRepeatedLink(deepLink: String): Boolean {
        val repeated = deepLink == lastDeepLink
        lastDeepLink = deepLink
        return repeated
    }

    private fun recordBookId(deepLink: String) {
        // 记录 deepLink 中携带的书籍 id
        runCatching {
            // runCatching swallows any exception, so a failure here never interrupts
            // handleDeepLink after navigation has been dispatched.
            Uri.parse(deepLink).getQueryParameter("bid")?.also { bookId ->
                GlobalSettingProvider.insOrNull()?.setDeepLinkOpenBookId(bookId)
            }
        }
    }
    override fun handleDeepLink(deepLink: String, position: String) {
        Logger.d("DeepLinkHandler", "handleDeepLink FROM $position, deepLink = $deepLink")
        DeepLinkStartEvent(position, deepLink).report()
        val isValidDeepLink = isValidDeepLink(deepLink, position)
        if (!isValidDeepLink) {
            Logger.d("DeepLinkHandler", "NOT VALID DeepLink, $position, deepLink = $deepLink")
            return
        }

        // isRepeatedLink runs for every source and updates lastDeepLink. A link from another
        // source followed by the same link from appsflyer is therefore dropped. After a drop
        // lastDeepLink is cleared, so a third identical callback is handled again.
        if (isRepeatedLink(deepLink) && position.startsWith("appsflyer")) {
            // appsflyer 重复回调的同一个 deepLink 只处理一次
            lastDeepLink = null
            DeepLinkNotValidEvent(position, deepLink, reason = "same link").report()
            Logger.d("DeepLinkHandler", "已经被处理过的重复DeepLink, 丢弃~~~, $position, deepLink = $deepLink")
            return
        }

        AppConfig.isPutUsr = true
        // Navigation gets the extended link, while validation and recordBookId use the original
        // one.
        Navigator.dispatch(buildDeepLink(deepLink, position))
        recordBookId(deepLink)

        // 清掉剪贴板
        ClipboardDeepLinkManager.clearClipboardText(AppContext.context)
    }

    override fun isFirstLaunch(): Boolean {
        return AppConfig.isFirstLaunch
    }

    /**
     * Checks run in order: empty, no scheme, no host, then, for clipboard only, whether it is an
     * open-book link. Each failure reports its own reason. Any exception reports "exception" and
     * returns false.
     */
    override fun isValidDeepLink(deepLink: String, position: String): Boolean {
        try {
            if (TextUtils.isEmpty(deepLink)) {
                DeepLinkNotValidEvent(position, deepLink, reason = "empty").report()
                return false
            }

            val uri = Uri.parse(deepLink)
            if (uri.scheme.isNullOrEmpty()) {
                DeepLinkNotValidEvent(position, deepLink, reason = "scheme").report()
                return false
            }

            if (uri.host.isNullOrEmpty()) {
                DeepLinkNotValidEvent(position, deepLink, reason = "host").report()
                return false
            }

            if (isClipboardSource(position)) {
                val validOpenBookLink = OpenBookRouteInterceptor.isValidOpenBookLink(uri)
                if (!validOpenBookLink) {
                    DeepLinkNotValidEvent(position, deepLink, reason = "clipboard not open book").report()
                }
                return validOpenBookLink
            }
            return true
        } catch (e: Exception) {
            DeepLinkNotValidEvent(position, deepLink, reason = "exception").report()
            return false
        }
    }

    override fun openBook(bookId: String, position: String) {
        // Routed through handleDeepLink, so open-book links are validated, deduplicated and
        // tracked like external ones.
        handleDeepLink(OpenBookRouteInterceptor.getOpenBookLink(bookId), position)
    }

    /**
     * Clears the stored link so the next link is processed even if it is identical.
     */
    fun resetDeepLink() {
        lastDeepLink = null
    }

}
