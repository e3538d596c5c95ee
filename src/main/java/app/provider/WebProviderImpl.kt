/*
 * Answers the web container's IWebProvider requests for H5 pages. It opens H5 screens, routes to
 * login, exposes account data and signing headers, runs rewarded ads, and keeps a registry of
 * AuthorCallback listeners keyed by type. Screens launch from the caller's context or, failing
 * that, from ActivityTracker's top activity. The listener registry lives in the companion object,
 * so every instance shares it.
 */
package app.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.webkit.WebView
import app.author.AuthorCallback
import app.author.ReplyCallback
import app.common.view.AppInfo
import app.common.view.PutUserStyle
import app.device.ActivityTracker
import app.device.ToastUtil
import app.main.services.MainTabService
import app.prefs.PrefsHelper
import com.torbedor.eva.web.api.IWebProvider
import com.torbedor.read.ireaderth.R
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.router.api.Router
import com.torbedor.utils.LOG
import com.torbedor.web.business.AppH5Activity
import ads.MaxAdManager
import navigation.Navigator
import org.json.JSONObject
import log.Logger
import java.util.HashMap
import java.util.Locale

internal class WebProviderImpl : PrefsHelper(), IWebProvider {

    /**
     * 处理H5页面发起的激励广告请求
     */
    override fun adTransact(bundle: Bundle?, reply: ReplyCallback?) {
        // A null bundle is ignored, and only the "reward" command does anything; any other command
        // returns without a reply.
        val data = bundle ?: return
        val command = data.getString("transact_command")
        if (command == "reward") {
            var placement: String? = null
            // When the H5 params are absent or not valid JSON, placement stays null and the ad is
            // still requested; valid JSON without the key gives an empty string from optString.
            try {
                val params = data.getString("reward_params_from_h5")
                if (params != null) placement = JSONObject(params).optString("placement")
            } catch (e: Exception) {
                // ignore
            }
            MaxAdManager.position = "福利页"
            MaxAdManager.showAd(placement, { result: Boolean ->
                if (reply != null) {
                    // The reply pairs the fixed action "reward_video_finish" with the ad's boolean
                    // result; nothing is sent when reply is null.
                    val replyData = Bundle()
                    replyData.putString("reward_action", "reward_video_finish")
                    replyData.putBoolean("reward_callback_data", result)
                    reply.onReply(replyData)
                }
            })
        }
    }

    private fun putUserParam(url: String): String {
        // If the user-param builder throws, the URL is used unchanged and only the message is
        // logged.
        return try {
            PutUserStyle.buildPutUserH5Param(url)
        } catch (e: Exception) {
            Logger.v3.d("WebProviderImpl", e.message.toString())
            url
        }
    }

    private fun buildUserInfo(): JSONObject {
        val user = JSONObject()
        val account = AccountUtil.account()
        user.put("avatar", account.avatar)
        user.put("name", account.name)
        user.put("nick", account.nick)
        user.put("status", account.status)
        user.put("session_id", account.zysid)
        user.put("zyeid", account.zyeid)
        user.put("user_id", account.name)
        return user
    }

    override fun jumpToLogin(bundle: Bundle, needResult: Boolean, callback: IWebProvider.ProviderLoginCallback) {
        // With no top activity there is no navigation and the callback is not invoked.
        val topActivity = ActivityTracker.getInstance().getTopActivity()
        if (topActivity != null) {
            Router.getInstance().build("/main/account/page_login")
                .withString("position", "h5")
                .navigation(topActivity)
            callback.onLoginResult(JSONObject())
        }
    }

    override fun getSignHeaders(path: String, altSvcHosts: MutableMap<String, String>?, sign: String?, gw: Boolean): Map<String, String> {
        // Signing needs a live MainTabService; without one, or when it returns a null map, the
        // caller gets an empty header map.
        val mainService = MainTabService.holder.insOrNull()
        if (mainService != null) {
            val signMap = mainService.makeSignMap(path, altSvcHosts, sign)
            if (signMap != null) return signMap
        }
        return emptyMap()
    }

    override fun getRiskId(): String {
        return ""
    }

    override fun getSensorsData(param: Any): String {
        return ""
    }

    override fun getWeixinAppId(): String {
        return ""
    }

    override fun isLogin(): Boolean {
        return AccountUtil.isLogin(AccountUtil.account())
    }

    override fun getUserInfo(): JSONObject {
        return buildUserInfo()
    }

    override fun getOriginPageInfo(): String {
        return ""
    }

    override fun setOriginPageInfo(page: Any) {
    }

    /**
     * The calendar account name and type are both the fixed value "sign".
     */
    override fun getCalendarsInfo(): JSONObject {
        val calendarsInfo = JSONObject()
        calendarsInfo.put("CALENDARS_ACCOUNT_NAME", "sign")
        calendarsInfo.put("CALENDARS_ACCOUNT_TYPE", "sign")
        return calendarsInfo
    }

    override fun reportCustomErr(key: String?, err: String?, params: HashMap<String, String>?) {
    }

    override fun hasCollectBook(): Boolean {
        return false
    }

    override fun updateOrderVerification() {
    }

    override fun updateUserInfo(protocolName: String, param: Any) {
    }

    override fun jumpToStore(args: Int) {
    }

    override fun gotoPlayPage(dramaId: String, eposideId: String, bundle: Bundle?) {
    }

    override fun startToDialogH5(url: String, title: String?, showHeader: Boolean, data: String?, ctx: Context?) {
    }

    override fun getWebUAName(): String {
        // Locale.ROOT keeps the lowercase name the same on every device locale, e.g. no Turkish
        // dotless-i mapping.
        return AppInfo.appName.lowercase(Locale.ROOT)
    }

    companion object {
        /**
         * Holds one listener per callback type; being in the companion object, it outlives any
         * single provider instance.
         */
        private val callbackMap = ArrayMap<String, AuthorCallback>()
        val mCallbackHashMap: ArrayMap<String, AuthorCallback>
            get() = callbackMap
    }

    override fun startToH5(url: String, title: String?, showHeader: Boolean, data: String?, ctx: Context?) {
        // URLs containing "author/login" never open a page; a toast asks the user to log in, and
        // only when a context was passed.
        if (url.contains("author/login")) {
            if (ctx != null) {
                ToastUtil.showShort(ctx.getString(R.string.log_in_first))
            }
            return
        }
        if (ctx == null) {
            val topActivity = ActivityTracker.getInstance().getTopActivity()
            // Without a caller context the launch needs a live top activity; a missing or
            // finishing one ends the call silently.
            if (topActivity == null || topActivity.isFinishing()) {
                return
            }
            val intent = Intent(topActivity, AppH5Activity::class.java)
            // Both launch branches pass the URL through putUserParam, so user parameters are added
            // whichever context starts the screen.
            intent.putExtra("url", putUserParam(url))
            intent.putExtra("title", title)
            intent.putExtra("showHeader", showHeader)
            intent.putExtra("postData", data)
            topActivity.startActivity(intent)
        } else {
            val intent = Intent(ctx, AppH5Activity::class.java)
            intent.putExtra("url", putUserParam(url))
            intent.putExtra("title", title)
            intent.putExtra("showHeader", showHeader)
            intent.putExtra("postData", data)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application.
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        }
    }

    override fun addWebCallBack(type: String, listener: AuthorCallback) {
        // Registering replaces any earlier listener for the same type, so each type has at most
        // one.
        callbackMap.remove(type)
        callbackMap[type] = listener
    }

    override fun removeWebCallBack(type: String) {
        callbackMap.remove(type)
    }

    @Synchronized
    override fun weixinResultCallBack(requestCode: Int, resultCode: Int, bundle: Bundle): Boolean {
        return true
    }

    /**
     * webFragment中点击重试按钮
     */
    override fun webRetryClick(callback: (Boolean) -> Unit) {
        // A non-empty account name reports success and returns at once; exceptions raised while
        // reading the account are logged and swallowed.
        runCatching {
            // 判断是否已经登入成功，如果本地已经有账号数据，直接返回
            if (!TextUtils.isEmpty(AccountUtil.account().name)) {
                LOG.D("WebFragmentViewModel", "accountRegister with account")
                callback.invoke(true)
                return
            }
        }.onFailure {
            LOG.e(it)
        }
    }

    override fun checkState(permission: String): Int {
        return 0
    }

    override fun processUrl(url: String) {
        // The H5 URL goes to the app's Navigator, which dispatches it.
        Navigator.dispatch(url)
    }

    override fun downLoadApp(bundle: Bundle?, webView: WebView?) {
    }
}
