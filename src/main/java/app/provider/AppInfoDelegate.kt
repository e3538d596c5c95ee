/*
 * Exposes AppInfoProvider through the router by forwarding every AppInfoSource member to that
 * singleton. Values read through a routed instance and through AppInfoProvider directly are
 * therefore always the same. It keeps no state of its own, and each getter reads the delegate
 * again on every access.
 */
package app.provider

import android.content.Context
import appinfo.AppInfoSource
import com.torbedor.router.api.IProvider

/**
 * 应用信息提供者
 */
class AppInfoDelegate : IProvider, AppInfoSource {

    private val delegate = AppInfoProvider

    override val appName: String
        get() = delegate.appName

    override val appNameSample: String
        get() = delegate.appNameSample

    override val isDebug: Boolean
        get() = delegate.isDebug

    override val innerVersion: Int
        get() = delegate.innerVersion

    override fun updateUrlParams(params: MutableMap<String, String>) = delegate.updateUrlParams(params)

    override val DG: Int
        get() = delegate.DG


    override val channelId: String
        get() = delegate.channelId


    override val versionName: String
        get() = delegate.versionName


    override val versionCode: Int get() = delegate.versionCode

    override val applicationContext: Context get() = delegate.applicationContext

}
