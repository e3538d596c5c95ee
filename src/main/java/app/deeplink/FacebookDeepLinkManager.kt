/*
 * Handles Facebook app links. A link carried in the launch Intent goes straight to the
 * DeepLinkHandler. Only when there is none and the handler reports a first launch is a deferred
 * link fetched from the Facebook SDK. Consecutive identical intent links are dropped using the
 * last link kept in memory. init must run first to set the handler and the SDK executor.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import com.facebook.applinks.AppLinkData
import com.facebook.bolts.AppLinks
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.Dispatchers
import log.Logger
import com.facebook.FacebookSdk

object FacebookDeepLinkManager {
    // Callers also reach this object through FacebookDeepLinkManager.instance.
    val instance: FacebookDeepLinkManager
        get() = this

    private const val TAG = "FBDeepLinkManager"

    private lateinit var deepLinkHandler: DeepLinkHandler
    // 记录上次跳转FB的链接，用于判断是否重复
    private var lastFacebookLink: String? = null

    /**
     * Reads target_url from the app-link data in the Intent; the result is null when the Intent
     * carries none.
     */
    private fun getTargetUrl(intent: Intent): String? {
        val data = AppLinks.getAppLinkData(intent)
        return data?.getString("target_url")
    }

    /**
     * 获取Facebook延迟深度链接
     */
    private fun handleDeferredDeepLink(context: Context) {
        Logger.d(TAG, "FBDeepLinkManager handleDeferredDeepLink")
        FacebookSdk.setAutoInitEnabled(true)
        // The result arrives asynchronously in onDeferredAppLink, where a null result or a missing
        // target URI ends the flow.
        AppLinkData.fetchDeferredAppLinkData(context) { appLinkData: AppLinkData? ->
            onDeferredAppLink(appLinkData)
        }
    }

    private fun handleFacebookLink(intent: Intent): Boolean {
        val link = getTargetUrl(intent)
        if (link.isNullOrEmpty()) {
            Logger.d(TAG, "FBDeepLinkManager handleDeepLink ： 没有需要处理的Deeplink")
            return false
        }
        Logger.d(TAG, "FBDeepLinkManager handleDeepLink ：$link")
        // A duplicate still returns true, so the deferred fetch is skipped too.
        if (isSameAsLastLink(link)) {
            Logger.d(TAG, "FBDeepLinkManager handle same deeplink, drop it ：$link")
            return true
        }
        deepLinkHandler.handleDeepLink(link, "facebook")
        return true
    }

    private fun onDeferredAppLink(appLinkData: AppLinkData?) {
        Logger.d(TAG, "FBDeepLinkManager fetchDeferredAppLinkData : $appLinkData")
        appLinkData ?: return
        val link = appLinkData.targetUri ?: return
        Logger.d(TAG, "FBDeepLinkManager handleDeferredDeepLink : $link")
        deepLinkHandler.handleDeepLink(link.toString(), "facebook_deferred")
    }

    /**
     * Records the link as a side effect, so only a repeat of the immediately previous link
     * matches; the first call with any link returns false.
     */
    private fun isSameAsLastLink(link: String): Boolean {
        if (link == lastFacebookLink) {
            return true
        }
        lastFacebookLink = link
        return false
    }

    //FB跳转
    fun handleDeepLinkWithFacebook(context: Context, intent: Intent) {
        try {
            if (handleFacebookLink(intent)) {
                return
            }
            if (deepLinkHandler.isFirstLaunch()) {
                handleDeferredDeepLink(context)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "handleDeepLinkWithFacebook Exception!", e)
        }
    }

    fun init(deepLinkHandler: DeepLinkHandler) {
        this.deepLinkHandler = deepLinkHandler
        // Facebook SDK background work runs on the threads of the IO dispatcher.
        FacebookSdk.setExecutor(Dispatchers.IO.asExecutor())
    }
}
