/*
 * Answers AppInfoSource queries from the static AppInfo values on each read. appNameSample repeats
 * appName, innerVersion is always 0, and updateUrlParams leaves the map unchanged.
 */
package app.provider

import android.content.Context
import app.common.view.AppInfo
import app.device.AppContext
import appinfo.AppInfoSource

/**
 * 应用信息
 */
object AppInfoProvider : AppInfoSource {

    override val appName: String
        get() = AppInfo.appName

    override val appNameSample: String
        get() = AppInfo.appName

    override val isDebug: Boolean
        get() = AppInfo.instance.debugWithLog()

    override val innerVersion: Int
        get() = 0

    override val DG: Int
        get() = AppInfo.dgValue


    override val channelId: String
        get() = AppInfo.customerId


    override val versionName: String
        get() = AppInfo.versionName


    override val versionCode: Int
        get() = AppInfo.versionCode.toInt()

    /**
     * Throws rather than returning null when AppContext has no context, so reading this before the
     * context is set fails.
     */
    override val applicationContext: Context
        get() = AppContext.getContext() ?: throw Exception("检查是否执行 ContextUtils.init")

    override fun updateUrlParams(params: MutableMap<String, String>) {
    }
}
