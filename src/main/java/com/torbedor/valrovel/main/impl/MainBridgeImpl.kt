package com.torbedor.valrovel.main.impl

import androidx.lifecycle.MutableLiveData
import app.common.view.AppInfo
import app.navtab.HomeTabManager
import com.torbedor.app.net.api.http

/**
 * The main shell's side of MainTabService (behind MainBridge): the bottom tabs, the request signature
 * headers, the paths whose request bodies are sent gzipped, and the unread message count.
 */
object MainBridgeImpl {

    private val gzipPaths = mutableSetOf<String>()

    private val unreadMessageCount = MutableLiveData(0)

    fun addGzipPath(path: String) {
        synchronized(gzipPaths) { gzipPaths.add(path) }
    }

    fun getBookStoreKey(): String = HomeTabManager.bookStoreKey

    fun getPersonalKey(): String = HomeTabManager.personalKey

    /**
     * The p3 public param: "104", the version code, "64".
     */
    fun getP3(): String = "104${AppInfo.versionCode}64"

    fun getUnreadMessageCount(): MutableLiveData<Int> = unreadMessageCount

    fun haveVIPTab(): Boolean = HomeTabManager.findDataByType(HomeTabManager.TAB_ID_VIP) != null

    fun haveRewardTab(): Boolean = HomeTabManager.findDataByType(HomeTabManager.TAB_ID_REWARD) != null

    /**
     * Switches to the vip tab when the server configured one; false when there is none.
     */
    fun goToVipTab(): Boolean {
        if (!haveVIPTab()) return false
        gotoTab(HomeTabManager.TAB_ID_VIP)
        return true
    }

    fun gotoTab(homeTabType: String) {
        MainActivity.gotoTab(homeTabType)
    }

    /**
     * The signature headers of a request: the body, the query sorted by key (not URL-encoded), the
     * path and the timestamp joined by "&", signed RSA-SHA256.
     */
    fun makeSignMap(path: String, params: Map<String, String>?, host: String?): Map<String, String> {
        val timestamp = System.currentTimeMillis().toString()
        val sortedQuery = params.orEmpty().toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        val signStr = (host ?: "") + "&" + sortedQuery + "&" + path + "&" + timestamp
        return mapOf(
            "X-AppId" to (http().getUrlParam("p29") ?: ""),
            "X-SIG-Timestamp" to timestamp,
            "X-SIG-Alg" to "RSA-SHA256",
            "X-SIG-Sign" to http().sign("RSA-SHA256", signStr)
        )
    }
}
