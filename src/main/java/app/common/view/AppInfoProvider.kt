/*
 * Contract that the host implements to supply build and environment values. AppInfo reads each
 * member on every access. AppInfo also chooses between the online and sandbox pairs, for example
 * platformAppId or platformAppIdSandbox, based on debug().
 */
package app.common.view

/**
 * 宿主/App 需要实现的接口
 */
interface AppInfoProvider {
    val sensorProjectName: String
    val urlH5: String
    val urlH5Sandbox: String
    val urlSensor: String
    val urlSensorSandbox: String
    val platformId: String
    val apmAppId: String
    val apmAppToken: String
    val afDevKey: String
    val appName : String
    val appScheme: String
    val buildType: String
    val customerId: String
    val flavor: String
    val folderName: String
    val language: String
    val packageName: String
    val platformAppId: String
    val platformAppIdSandbox: String
    val privacyH5Url: String
    val termsH5Url: String
    val urlOnline: String
    val urlSandbox: String
    val versionCode: String
    val versionName: String

    val dgConfig: Boolean
    /**
     * AppInfo.debug() treats only a value of 3 as non-debug.
     */
    val dgValue: Int
    val logDebug: Boolean
}
