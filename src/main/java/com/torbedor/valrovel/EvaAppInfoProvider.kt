package com.torbedor.valrovel

import android.app.Application
import android.content.pm.PackageManager
import app.common.view.AppInfoProvider
import app.reader4.ServerUrls
import debug.settings.DebugSettings
import java.util.Locale

/**
 * The app's own AppInfoProvider, set as AppInfo.provider at start. Every server URL hangs off one
 * base read from the system property `valrovel.server` (default http://127.0.0.1:8080), which
 * the start command and the tests point at the backend replacement; the reader's ServerUrls are
 * rebuilt from the same base here. The environment (dgValue) and channel id follow the debug
 * settings page once it has set them.
 */
class EvaAppInfoProvider(private val app: Application) : AppInfoProvider {

    companion object {
        const val SERVER_PROPERTY = "valrovel.server"
        private const val DEFAULT_SERVER = "http://127.0.0.1:8080"
        private const val DEFAULT_CHANNEL = "1000"
        private const val PLATFORM = "104"
    }

    private val server: String =
        (System.getProperty(SERVER_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_SERVER).trimEnd('/')

    init {
        ServerUrls.init(server)
    }

    override val urlOnline: String get() = server
    override val urlSandbox: String get() = server
    override val urlH5: String get() = server
    override val urlH5Sandbox: String get() = server
    override val urlSensor: String get() = "$server/sa"
    override val urlSensorSandbox: String get() = "$server/sa"
    override val privacyH5Url: String get() = "$server/h5/privacy"
    override val termsH5Url: String get() = "$server/h5/terms"

    override val sensorProjectName: String get() = "valrovel"
    override val platformId: String get() = PLATFORM
    override val platformAppId: String get() = PLATFORM
    override val platformAppIdSandbox: String get() = PLATFORM
    override val apmAppId: String get() = ""
    override val apmAppToken: String get() = ""
    override val afDevKey: String get() = ""

    override val appName: String get() = app.applicationInfo.loadLabel(app.packageManager).toString()
    override val appScheme: String get() = "valrovel"
    override val buildType: String get() = "debug"
    override val flavor: String get() = "fatednovel"
    override val folderName: String get() = "valrovel"
    override val language: String get() = Locale.getDefault().toLanguageTag()
    override val packageName: String get() = app.packageName

    override val customerId: String
        get() = DebugSettings.customId?.takeIf { it.isNotBlank() } ?: DEFAULT_CHANNEL

    override val versionName: String
        get() = packageInfo()?.versionName ?: "1.0.0"

    override val versionCode: String
        get() = (packageInfo()?.longVersionCode ?: 1L).toString()

    override val dgConfig: Boolean get() = false

    /**
     * 3 is the release environment and 4 the sandbox; both reach the same server here.
     */
    override val dgValue: Int
        get() = DebugSettings.dgValue.takeIf { it == 3 || it == 4 } ?: 4

    override val logDebug: Boolean get() = true

    private fun packageInfo() = try {
        app.packageManager.getPackageInfo(app.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
