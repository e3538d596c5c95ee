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
        get() = AppInfo.instance.getAppName()

    /**
     * Same value as appName.
     */
    override val appNameSample: String
        get() = AppInfo.instance.getAppName()

    override val isDebug: Boolean
        get() = AppInfo.instance.debugWithLog()

    /**
     * Fixed at 0, unlike the other values, which are read from AppInfo.
     */
    override val innerVersion: Int
        get() = 0

    override val DG: Int
        get() = AppInfo.instance.getDgValue()


    override val channelId: String
        get() = AppInfo.instance.getCustomerId()


    override val versionName: String
        get() = AppInfo.instance.getVersionName()


    override val versionCode: Int
        get() = AppInfo.instance.getVersionCode().toInt()

    /**
     * Throws when AppContext has no context yet, so reading this before context setup fails.
     */
    override val applicationContext: Context
        get() = AppContext.getContext() ?: throw Exception("检查是否执行 ContextUtils.init")

    override fun updateUrlParams(params: MutableMap<String, String>) {
    }
}
