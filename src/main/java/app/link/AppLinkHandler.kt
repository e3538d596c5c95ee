package app.link

import android.content.Intent
import log.Logger
import navigation.Navigator

/**
 * Opens the link MainActivity was started with from outside the app (ACTION_VIEW with a data URI,
 * e.g. `valrovel://main/page_main?tab_name=mine` or `native://open_book?bid=...`): the app's router
 * takes it. An intent's link is opened once; the intent is marked, so a recreated activity that
 * reads the same intent again doesn't open it a second time.
 */
class AppLinkHandler {

    fun handleAppLink(intent: Intent?) {
        if (intent == null || intent.action != Intent.ACTION_VIEW) {
            return
        }
        val link = intent.dataString
        if (link.isNullOrBlank() || intent.getBooleanExtra(KEY_HANDLED, false)) {
            return
        }
        intent.putExtra(KEY_HANDLED, true)
        Logger.d(TAG, "handleAppLink: $link")
        if (!Navigator.instance.dispatch(link)) {
            Logger.d(TAG, "handleAppLink: no route took $link")
        }
    }

    companion object {
        private const val TAG = "AppLinkHandler"
        private const val KEY_HANDLED = "app_link_handled"
    }
}
