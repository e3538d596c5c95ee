/*
 * Declares the services that the web layer asks the host app for: login and user data, navigation
 * to the store, H5 pages, playback and other apps, ads, signed request headers, permissions,
 * tracking data and WeChat results. Callers get an implementation through the companion's
 * insOrNull, which asks the router for the provider registered under the path
 * "/main/web/provider/". The return type is nullable, so every caller must handle null.
 */
package com.torbedor.eva.web.api

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import app.author.AuthorCallback
import app.author.ReplyCallback
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull as routerInsOrNull
import org.json.JSONObject
import java.io.Serializable
import java.util.HashMap

interface IWebProvider : IProvider {

    /**
     *  设置书城跳转
     */
    fun jumpToStore(index: Int)

    /**
     * 获取用户信息
     */
    fun getUserInfo(): JSONObject


    fun isLogin(): Boolean

    /**
     * The outcome is delivered later through callback rather than returned, and isNeedUserInfo
     * travels with the request.
     */
    fun jumpToLogin(
        bundle: Bundle,
        isNeedUserInfo: Boolean,
        callback: ProviderLoginCallback
    )

    /**
     * Because it is Serializable, a callback can be stored in a Bundle or Intent extra.
     * Implementations must accept a null obj.
     */
    interface ProviderLoginCallback : Serializable {
        fun onLoginResult(obj: JSONObject?)
    }

    /**
     * 获取设备日历事件
     */
    fun getCalendarsInfo(): JSONObject

    /**
     * 是否收藏某本书
     */
    fun hasCollectBook(): Boolean


    /**
     * 处理url跳转
     */
    fun processUrl(url: String)

    fun downLoadApp(bundle: Bundle?, webview: WebView?)


    fun gotoPlayPage(dramaId: String, eposideId: String, bundle: Bundle?)

    //跳转H5
    fun startToH5(url: String,
        title: String? = null,
        showToolBar: Boolean = true,
        postData: String? = null,
        context: Context? = null,)

    //以弹窗形式跳转H5
    fun startToDialogH5(
        url: String,
        title: String? = null,
        showToolBar: Boolean = true,
        postData: String? = null,
        context: Context? = null,
    )

    //跳转广告
    fun adTransact(bundle: Bundle?, callback: ReplyCallback?)

    fun updateOrderVerification()

    fun reportCustomErr(message: String?, type: String?, map: HashMap<String, String>?)

    /**
     * 获取签名请求头
     * **/
    fun getSignHeaders(
        path: String,
        queryParams: MutableMap<String, String>?,
        postBody: String? = null,
        isEva: Boolean = false
    ): Map<String, String>

    fun checkState(permission: String): Int

    fun getOriginPageInfo(): String

    fun setOriginPageInfo(page: Any)

    fun getWeixinAppId(): String

    fun getRiskId(): String

    fun getWebUAName(): String

    fun webRetryClick(callback: (Boolean) -> Unit)

    /**
     * Listeners are keyed by type, and removal takes only that type string.
     */
    fun addWebCallBack(type: String, listener: AuthorCallback)

    fun removeWebCallBack(type: String)

    /**
     * 获取神策数据
     */
    fun getSensorsData(param: Any): String

    fun updateUserInfo(protocolName: String, param: Any)

    fun weixinResultCallBack(
        type: Int,
        errCode: Int,
        bundle: Bundle
    ): Boolean


    companion object{

        /**
         * JvmStatic lets Java code call IWebProvider.insOrNull() without going through Companion.
         */
        @JvmStatic
        fun insOrNull(): IWebProvider? {
            return routerInsOrNull(IWebProvider::class, "/main/web/provider/")
        }
    }
}
