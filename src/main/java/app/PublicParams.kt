/*
 * Collects device, app, locale and account values into a shared map of request parameters and a
 * joined parameter string. notifyUrlPublicParams reads every source into private fields, clears
 * paramsMap and refills it with only the non-empty values under short keys. It then rebuilds
 * paramsStr from that map. It runs once when the object is first accessed and again whenever a
 * caller invokes it. The whole refresh sits in runCatching, so a failure stops it midway and is
 * only logged when AppInfo.debugWithLog() is true.
 */
package app

import android.os.Build
import android.text.TextUtils
import account.api.MineProvider
import com.torbedor.valrovel.common.account.AccountUtil
import app.common.view.AppInfo
import app.config.DeviceConfig
import app.deeplink.AppsFlyerManager
import device.device
import app.intercept.convertMapToParams
import app.intercept.param
import log.Logger
import app.provider.DeviceInfo
import app.main.services.MainTabService
import java.net.URLEncoder
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.Delegates

object PublicParams {
    /**
     * 网络请求的公共参数，只放入非空的值
     */
    val paramsMap = ConcurrentHashMap<String, String>()

    fun notifyUrlPublicParams() {
        runCatching {
            p1 = DeviceConfig.p1.param()
            customerId = AppInfo.customerId
            // Falls back to a string built around the version code when MainTabService has no
            // instance or its p3 is null; with versionCode "250" the fallback is "10425064".
            p3 = MainTabService.holder.insOrNull()?.p3 ?: "104${AppInfo.versionCode}64"
            platformId = AppInfo.platformId
            screenSize = "${device().displayWidth}_${device().displayHeight}"
            // p7 is always empty, so putIfNotEmpty never adds the p7 key.
            p7 = ""
            p9 = DeviceInfo.getParamP9()
            model = Build.MODEL.urlEncode().param()
            p21 = DeviceInfo.getParamP21()
            osVersion = Build.VERSION.RELEASE.urlEncode().param()
            versionCode = AppInfo.versionCode
            netAppPlatformId = AppInfo.netAppPlatformId
            androidId = device().getAndroidId().param()
            packageName = AppInfo.packageName
            brand = Build.BRAND.urlEncode().param()
            language = MineProvider.insOrNull()?.language.toString()
            mcc = device().mcc
            country = Locale.getDefault().country
            systemLanguage = Locale.getDefault().language
            versionName = AppInfo.versionName
            timeZoneId = TimeZone.getDefault().id

            userName = AccountUtil.account().name
            zyeid = AccountUtil.account().zyeid
            zysid = AccountUtil.account().zysid
            appsFlyerUid = AppsFlyerManager.getAppsFlyerUID() ?: ""


            with(paramsMap) {
                // Clearing first drops keys whose values have since become empty; an exception
                // after this point leaves the map only partly refilled.
                clear()
                putIfNotEmpty("p1", p1)
                putIfNotEmpty("p2", customerId)
                putIfNotEmpty("p3", p3)
                putIfNotEmpty("p4", platformId)
                putIfNotEmpty("p5", screenSize)
                putIfNotEmpty("p7", p7)
                putIfNotEmpty("p9", p9)
                putIfNotEmpty("p16", model)
                putIfNotEmpty("p21", p21)
                putIfNotEmpty("p22", osVersion)
                putIfNotEmpty("p25", versionCode)
                putIfNotEmpty("p29", netAppPlatformId)
                putIfNotEmpty("p31", androidId)
                putIfNotEmpty("p33", packageName)
                putIfNotEmpty("p34", brand)
                putIfNotEmpty("p36", language)
                putIfNotEmpty("p37", mcc)
                putIfNotEmpty("p38", country)
                putIfNotEmpty("p39", systemLanguage)
                putIfNotEmpty("p40", versionName)
                putIfNotEmpty("p41", timeZoneId)

                // Account values follow the same non-empty rule under the keys usr, zyeid, zysid
                // and afid.
                if (userName.isNotEmpty()) {
                    put("usr", userName)
                }

                if (zyeid.isNotEmpty()) {
                    put("zyeid", zyeid)
                }

                if (zysid.isNotEmpty()) {
                    put("zysid", zysid)
                }

                if (appsFlyerUid.isNotEmpty()) {
                    put("afid", appsFlyerUid)
                }
                // Built only after every put, so the string matches the final map; if anything
                // above throws, paramsStr keeps its previous value.
                paramsStr = convertMapToParams(this)

                if (AppInfo.debugWithLog()) {
                    Logger.e("eva_net_p", "网络请求p参数更新：$this")
                }
            }
        }.onFailure {
            if (AppInfo.debugWithLog()) {
                Logger.e("eva_net_p", "!!! 网络请求p参数更新 异常!!!：$it")
            }
        }
    }


    // 去掉空格后按 utf-8 编码，空串用 "fff" 代替，编码失败时返回原值
    private fun String.urlEncode(): String {
        var input = this
        return runCatching {
            if (!TextUtils.isEmpty(input)) {
                // The regex matches only the plain space, so "Pixel 7 Pro" becomes "Pixel7Pro"
                // before encoding; every other character is left to URLEncoder.
                input = input.replace(" ".toRegex(), "")
            } else {
                input = "fff"
            }
            URLEncoder.encode(input, "utf-8")
        }.getOrNull() ?: this
    }

    /**
     * Skips both null and empty values, so a key is present only when it carries text.
     */
    private fun MutableMap<String, String>.putIfNotEmpty(key: String, value: String?) {
        if (!value.isNullOrEmpty()) {
            this[key] = value
        }
    }

    /**
     * Each private field caches the value read by the last refresh and stays empty until the first
     * run assigns it.
     */
    private var p1: String = ""

    /**
     * 客户号
     */
    private var customerId: String = ""


    private var p3: String = ""

    /**
     * 平台号
     */
    private var platformId: String = ""

    /**
     * 屏幕宽高，格式 width_height，示例：1080_2340
     */
    private var screenSize: String = ""

    private var p7: String = ""

    private var p9: String = ""


    /**
     * 设备型号
     */
    private var model: String = ""

    private var p21: String = ""

    /**
     * 操作系统版本号
     */
    private var osVersion: String = ""

    /**
     * 版本号
     */
    private var versionCode: String = ""

    private var netAppPlatformId: String = ""

    /**
     * Android ID
     */
    private var androidId: String = ""

    /**
     * 包名
     */
    private var packageName: String = ""

    /**
     * 手机品牌
     */
    private var brand: String = ""

    /**
     * 语言
     */
    private var language: String = ""

    /**
     * 运营商 mcc
     */
    private var mcc: String = ""

    /**
     * 国家
     */
    private var country: String = ""

    /**
     * 系统语言
     */
    private var systemLanguage: String = ""

    /**
     * 版本名
     */
    private var versionName: String = ""

    /**
     * 区域时间标识
     */
    private var timeZoneId: String = ""

    /**
     * 用户名
     */
    private var userName: String = ""

    /**
     * Set from the account in notifyUrlPublicParams and sent under the zyeid key only when
     * non-empty.
     */
    private var zyeid: String = ""

    private var zysid: String = ""

    /**
     * AppsFlyer 标识
     */
    private var appsFlyerUid: String = ""

    /**
     * 公共参数拼接成的字符串
     */
    var paramsStr: String? by Delegates.observable<String?>(null) { _, old, new ->


    }

    /**
     * Runs once, on first access to PublicParams. It sits below every property so their
     * initializers have run before the first refresh; placed above them, later initializers would
     * reset the fields and the paramsStr delegate.
     */
    init {
        notifyUrlPublicParams()
    }
}
