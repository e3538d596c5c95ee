/*
 * Exposes the host-supplied AppInfoProvider as a global object. Each property reads provider on
 * every access, so values change as soon as provider is assigned. While provider is null, they
 * fall back to "", false or 4. The derived checks (publish, vipPkg, debug, netAppPlatformId)
 * compare those values with fixed strings or numbers.
 */
package app.common.view

/**
 * 全局单例：读取宿主注入的 AppInfoProvider
 * - `provider` 宿主注入的实例，未注入时为 null
 * - `vipPkg()` 是否vip版本
 * - `debug()` dgValue 不为 3 时为 true，用来决定使用沙盒平台号
 * - `debugWithLog()` debug() 或 logDebug 为 true
 */
object AppInfo {
    // Callers also reach these members through AppInfo.instance.
    val instance: AppInfo
        get() = this

    // ---------- Provider ----------
    var provider: AppInfoProvider? = null

    //应用品牌名
    val appName : String
        get() = provider?.appName ?: ""

    // appScheme
    val appScheme : String
        get() = provider?.appScheme ?: ""

    // projectName
    val sensorProjectName : String
        get() = provider?.sensorProjectName ?: ""

    //version name
    val versionName : String
        get() = provider?.versionName ?: ""

    //version code
    val versionCode : String
        get() = provider?.versionCode ?: ""

    val customerId: String
        get() = provider?.customerId ?: ""

    //language
    val language : String
        get() = provider?.language ?: ""

    //产品id
    val platformId: String
        get() = provider?.platformId ?: ""


    //是否是publish
    fun publish() : Boolean {
        // The match is exact and case-sensitive, so an empty buildType, as when provider is null,
        // gives false.
        return buildType == "publish"
    }

    fun vipPkg() : Boolean {
        // This is an exact, case-sensitive match on flavor, so it is false while provider is null.
        return flavor == "novelpack"
    }

    //服务器地址 domain
    val url : String
        get() = provider?.urlOnline ?: ""
    val urlSandbox : String
        get() = provider?.urlSandbox ?: ""

    //h5地址 domain
    val urlH5 : String
        get() = provider?.urlH5 ?: ""
    // h5
    val urlH5Sandbox : String
        get() = provider?.urlH5Sandbox ?: ""

    //埋点上报地址
    val urlSensor : String
        get() = provider?.urlSensor ?: ""
    val urlSensorSandbox : String
        get() = provider?.urlSensorSandbox ?: ""

    //隐私协议
    val privacyH5Url : String
        get() = provider?.privacyH5Url ?: ""

    //用户协议
    val termsH5Url : String
        get() = provider?.termsH5Url ?: ""

    val apmAppId: String
        get() = provider?.apmAppId ?: ""
    val apmAppToken: String
        get() = provider?.apmAppToken ?: ""

    // 对应的是平台号
    private val prodPlatformAppId: String
        get() = provider?.platformAppId ?: ""

    // 对应的是沙盒平台号
    private val sandboxPlatformAppId: String
        get() = provider?.platformAppIdSandbox ?: ""

    // debug 时使用沙盒平台号，否则使用平台号
    val netAppPlatformId: String
        get() = if (debug()) sandboxPlatformAppId else prodPlatformAppId

    val dgConfig: Boolean
        get() = provider?.dgConfig ?: false

    /**
     * The fallback of 4 is not 3, so debug() returns true when no provider is set, and
     * netAppPlatformId then picks the sandbox value, which is also "".
     */
    val dgValue: Int
        get() = provider?.dgValue ?: 4

    val logDebug: Boolean
        get() = provider?.logDebug ?: false

    fun debug(): Boolean {
        val dgValue: Int = dgValue
        // Only a value of exactly 3 gives false. For example, 0, 2 and 4 all give true.
        return  dgValue !=3
    }

    val afDevKey: String
        get() = provider?.afDevKey ?: ""

    val flavor: String
        get() = provider?.flavor ?: ""

    //是否debug还是release
    fun debugWithLog(): Boolean {
        // This is true whenever debug() is true, so logDebug matters only when dgValue is 3.
        return debug() || logDebug
    }

    val buildType: String
        get() = provider?.buildType ?: ""

    val folderName: String
        get() = provider?.folderName ?: ""

    //packagename
    val packageName: String
        get() = provider?.packageName ?: ""
}
