/*
 * Wires the AppsFlyer SDK into the app's deep-link flow and attribution reporting. init stores the
 * DeepLinkHandler, registers the unified deep-link listener and the conversion listener, then
 * starts the SDK; both listeners later route links into that handler. Conversion data arrives in
 * onConversionDataSuccess. There, a first non-organic launch marks the user and opens the
 * deep_link_value or, failing that, a book id parsed from the campaign name. Deep-link callbacks
 * arrive in onDeepLinking, and the two paths share deferredProcessed so that a link opened by one
 * is not opened again by the other. Conversion data is also sent to analytics two seconds later on
 * the main thread.
 */
package app.deeplink

import android.os.Handler
import android.os.Looper
import analytics.AnalyticsManager
import analytics2.AfOnDeepLinkEvent
import analytics2.AttributionResultEvent
import analytics2.AttributionResultFailedEvent
import analytics2.OnAfDeepLinkParseResultEvent
import app.common.view.AppConfig
import app.event2.EventTrace
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.torbedor.app.net.api.httpOrNull
import org.json.JSONObject
import log.Logger

object AppsFlyerManager {

    private const val TAG = "AppsFlyerManager"

    /**
     * Set only by init. A callback that reaches it before init throws
     * UninitializedPropertyAccessException, which the try blocks in the conversion and deep-link
     * paths catch and log.
     */
    private lateinit var deepLinkHandler: DeepLinkHandler

    /**
     * 用于确定AF归因拉起的Deep Link只处理一次
     */
    private var deferredProcessed = false

    /**
     * AF Deep Link回调
     */
    private val deepLinkListener = DeepLinkListener { deepLinkResult ->
        onDeepLinking(deepLinkResult)
    }

    /**
     * Registered in init through appsFlyerLib.init; only onConversionDataSuccess acts on the data,
     * while the other callbacks log or report a failure event.
     */
    private val conversionListener = object : AppsFlyerConversionListener {

        // AF 获取归因数据时回调，渠道归因相关的Deep Link拉起逻辑在该回调中进行处理
        override fun onConversionDataSuccess(map: MutableMap<String, Any>?) {
            Logger.d(TAG, "onConversionDataSuccess: $map")

            // A null map ends the callback with nothing marked, opened or reported.
            map ?: return

            // Any exception below is logged and swallowed, so a throwing handler also skips the
            // reportConversionData call after this branch.
            try {
                // 是首次启动并且非自然流量（利用af_status来判断）
                if (isFirstLaunch(map) && isNonOrganic(map)) {
                    // 标记为投放用户
                    AppConfig.instance.isPutUsr = true
                    // The whole map is reported in its toString form, before any link is handled.
                    EventTrace.report(AttributionResultEvent(map.toString()))
                    // 已经处理过归因拉起的Deep Link，需要上报归因数据
                    if (deferredProcessed) {
                        // Another path (onDeepLinking, or an earlier call here) already set the
                        // flag when it opened a link. Clearing it consumes that mark, and the
                        // early return still reports the data once but opens nothing.
                        deferredProcessed = false
                        reportConversionData(map)
                        return
                    }
                    // Example: a map holding deep_link_value = "abc" takes the else branch; a
                    // missing key or an empty value falls back to the campaign name.
                    val deepLinkValue: String? = getDeepLinkValue(map)
                    if (deepLinkValue.isNullOrEmpty()) {
                        Logger.d(TAG, "onConversionDataSuccess: 无法解析deepLink, 尝试从Campaign中解析bookid")
                        // Campaign parsing may still return null, in which case nothing is opened
                        // and only the report below runs.
                        val bookId = getCampaignBookId(map)
                        Logger.d(TAG, "Campaign中解析出来的bookId = $bookId")
                        if (!bookId.isNullOrEmpty()) {
                            tryOpenBookByCampaign(bookId)
                        }

                    } else {
                        Logger.d(TAG, "onConversionDataSuccess: 开始处理：$deepLinkValue")
                        // Set before handling so that a later deferred callback in onDeepLinking
                        // with isDeferred true drops the same link.
                        deferredProcessed = true
                        // "appsflyer_gcd" is the position label given to the handler for links
                        // taken from conversion data.
                        deepLinkHandler.handleDeepLink(deepLinkValue, "appsflyer_gcd")
                    }
                }
                // 上报归因数据
                reportConversionData(map)
            } catch (e: Exception) {
                Logger.d(TAG, "onConversionDataSuccess: 解析崩溃", e)
            }
        }

        // Failure to get conversion data only reports an event; no link is opened and
        // deferredProcessed is untouched.
        override fun onConversionDataFail(errorMessage: String?) {
            Logger.d(TAG, "onConversionDataFail: $errorMessage")
            EventTrace.report(AttributionResultFailedEvent(errorMessage))
        }

        // Logged only; links from this callback are not handled here.
        override fun onAppOpenAttribution(map: MutableMap<String, String>?) {
            Logger.d(TAG, "onAppOpenAttribution: $map")
        }

        override fun onAttributionFailure(errorMessage: String?) {
            Logger.d(TAG, "onAttributionFailure: $errorMessage")
        }
    }

    /**
     * start 上报数据后的结果回调
     */
    private val requestListener = object : AppsFlyerRequestListener {
        // Only logs the result of the start call made in init.
        override fun onSuccess() {
            Logger.d(TAG, "AppsFlyerRequestListener onSuccess, AppsFlyer发送归因数据成功！")
        }

        override fun onError(errorCode: Int, errorDesc: String) {
            Logger.d(TAG, "AppsFlyerRequestListener onError: $errorCode, $errorDesc")
        }
    }

    /**
     * Handles unified deep-link callbacks. Each case reports an OnAfDeepLinkParseResultEvent whose
     * first argument names it: not found, deferred processed, empty value, ok, null deep link or
     * exception. Only the ok case calls the handler.
     */
    private fun onDeepLinking(deepLinkResult: DeepLinkResult) {
        Logger.d(TAG, "onDeepLinking: $deepLinkResult")
        EventTrace.report(AfOnDeepLinkEvent())
        // NOT_FOUND and ERROR statuses both land here, and null value, error or deep-link fields
        // are reported as empty strings.
        if (deepLinkResult.status != DeepLinkResult.Status.FOUND) {
            Logger.d(TAG, "onDeepLinking: Deep link not found")
            val deepLinkValue: String = deepLinkResult.deepLink?.deepLinkValue ?: ""

            val state = deepLinkResult.status.toString()
            val error = deepLinkResult.error?.toString() ?: ""
            val parseResult = deepLinkResult.toString()
            val deepLink = deepLinkResult.deepLink?.toString() ?: ""

            EventTrace.report(
                OnAfDeepLinkParseResultEvent(
                    "Deep link not found",
                    deepLinkValue,
                    state,
                    error,
                    parseResult,
                    deepLink
                )
            )
            return
        }
        try {
            // The run block evaluates to Unit on every path that does not return, so the ?:
            // fallback runs only when deepLink itself is null.
            deepLinkResult.deepLink?.run {
                // isDeferred is a nullable Boolean, so null counts as not deferred. Example: after
                // onConversionDataSuccess opened a link and set the flag, a deferred callback here
                // is dropped and the flag reset, while a non-deferred link is still handled.
                if (deferredProcessed && isDeferred == true) {
                    Logger.d(TAG, "onDeepLinking: deeplink.isDeferred and hasDeferredDeepLinkProcessed")
                    deferredProcessed = false

                    val deepLinkValue = this.deepLinkValue
                    val state = deepLinkResult.status.toString()
                    val error = deepLinkResult.error?.toString() ?: ""
                    val parseResult = deepLinkResult.toString()
                    val deepLink = this.toString()

                    EventTrace.report(
                        OnAfDeepLinkParseResultEvent(
                            "deferred processed",
                            deepLinkValue,
                            state,
                            error,
                            parseResult,
                            deepLink
                        )
                    )
                    return
                }
                val deepLinkValue = this.deepLinkValue
                // An empty value is only reported and logged; the flag stays as it was.
                if (deepLinkValue.isNullOrEmpty()) {
                    val state = deepLinkResult.status.toString()
                    val error = deepLinkResult.error?.toString() ?: ""
                    val parseResult = deepLinkResult.toString()
                    val deepLink = this.toString()

                    EventTrace.report(
                        OnAfDeepLinkParseResultEvent(
                            "deepLinkValue null or empty",
                            deepLinkValue,
                            state,
                            error,
                            parseResult,
                            deepLink
                        )
                    )

                    Logger.d(TAG, "onDeepLinking: deeplink.deepLinkValue is null")
                } else {
                    // Set even for non-deferred links, so a later first-launch non-organic
                    // conversion callback skips its own link once.
                    deferredProcessed = true
                    Logger.d(TAG, "onDeepLinking: 开始处理：$deepLinkValue")


                    val state = deepLinkResult.status.toString()
                    val error = deepLinkResult.error?.toString() ?: ""
                    val parseResult = deepLinkResult.toString()
                    val deepLink = this.toString()

                    EventTrace.report(
                        OnAfDeepLinkParseResultEvent(
                            "ok",
                            deepLinkValue,
                            state,
                            error,
                            parseResult,
                            deepLink
                        )
                    )
                    // "appsflyer_udl" marks links from this callback. If the handler throws, the
                    // catch below reports an exception event after the ok event was already sent.
                    deepLinkHandler.handleDeepLink(deepLinkValue, "appsflyer_udl")
                }
            } ?: run {
                // Here deepLink is null, so the value and deep-link fields are null too; only
                // status and error carry information.
                val deepLinkValue: String? = deepLinkResult.deepLink?.deepLinkValue

                val state = deepLinkResult.status.toString()
                val error = deepLinkResult.error?.toString() ?: ""
                val parseResult = deepLinkResult.toString()
                val deepLink = deepLinkResult.deepLink?.toString()
                EventTrace.report(
                    OnAfDeepLinkParseResultEvent(
                        "deeplink = null",
                        deepLinkValue,
                        state,
                        error,
                        parseResult,
                        deepLink
                    )
                )
                Logger.d(TAG, "onDeepLinking: deepLinkResult.deepLink is null")

            }
        } catch (e: Exception) {
            // Reached when anything in the try block throws, including the handler call; the
            // exception message goes into an extra event field.
            val deepLinkValue: String? = deepLinkResult.deepLink?.deepLinkValue
            val state = deepLinkResult.status.toString()
            val error = deepLinkResult.error?.toString() ?: ""
            val parseResult = deepLinkResult.toString()
            val deepLink = deepLinkResult.deepLink?.toString()

            EventTrace.report(
                OnAfDeepLinkParseResultEvent(
                    "deeplink exception",
                    deepLinkValue,
                    state,
                    error,
                    parseResult,
                    deepLink,
                    e.message
                )
            )

            Logger.d(TAG, "onDeepLinking: parse Deep link err", e)
        }

    }

    /**
     * Splits on ':' and takes the first segment ending in "_5", then removes every "_5" from it.
     * Example: "promo:12345_5:x" gives "12345"; without such a segment the result is null.
     */
    private fun extractBookIdFromDeepLink(deepLink: String): String? {
        return deepLink.split(":").firstOrNull { part -> part.endsWith("_5") }
            ?.replace("_5", "")
    }

    // 按固定格式从campaign中解析bookId
    private fun parseBookIdFromCampaign(campaign: String): String? {
        // Group 4 is a run of at least seven digits between dashes, following a G or g with two
        // digits, a word segment and a number. Example: "spring-G01-ad set-3-12345678-x" gives
        // "12345678", and a non-matching string gives null.
        val regex = Regex("^(.+)- *[gG]{1}[\\d]{2} *-([ \\w\\d]+)- *(\\d+) *- *(\\d{7,})-")
        val matchResult = regex.find(campaign)
        return matchResult?.groupValues?.get(4)
    }

    // 从onConversionDataSuccess的归因数据中获取Deeplink
    private fun getDeepLinkValue(conversionData: Map<String, Any>): String? {
        return getMapValue(conversionData, "deep_link_value")
    }

    private fun getMapValue(map: Map<String, Any>, key: String): String? {
        // Any value type is turned into its toString form, so a Boolean true and the string "true"
        // compare the same in the checks below.
        return map[key]?.toString()
    }

    // 获取AppsFlyer ID
    @JvmStatic
    fun getAppsFlyerUID(): String? = AppsFlyerLib.getInstance().getAppsFlyerUID(app.device.AppContext.context)

    private fun isFirstLaunch(conversionData: Map<String, Any>): Boolean {
        val isFirstLunch = getMapValue(conversionData, "is_first_launch")
        return isFirstLunch == "true"
    }

    private fun isNonOrganic(conversionData: Map<String, Any>): Boolean {
        val status = getMapValue(conversionData, "af_status")
        // Exact, case-sensitive match; "Organic" or a missing key returns false.
        return status == "Non-organic"
    }

    /**
     * A null map still schedules a report, carrying an empty JSON object.
     */
    private fun reportConversionData(conversionData: Map<String, Any>?) {
        val launchInfo = JSONObject()
        try {
            conversionData?.let { entry ->
                val conversionDataStr = JSONObject(entry).toString()
                launchInfo.put("launch_info", conversionDataStr)
            }
            // 延迟2秒上报
            Handler(Looper.getMainLooper()).postDelayed({
                trackConversionData(launchInfo)
            }, 2000)
        } catch (e: Exception) {
            Logger.d(TAG, "reportConversionData: exception", e)
        }
    }

    private fun trackConversionData(launchInfo: JSONObject) {
        AnalyticsManager.trackEvent("task_ascribe_data", launchInfo)
    }

    // 从campaign参数中提取出bookId，失败的话就处理通用的格式
    private fun getCampaignBookId(map: Map<String, Any>): String? {
        val campaign = getMapValue(map, "campaign")
        if (campaign.isNullOrEmpty()) return null
        // Tries the fixed campaign format first, then the colon-separated "_5" form.
        return parseBookIdFromCampaign(campaign) ?: extractBookIdFromDeepLink(campaign)
    }

    private fun tryOpenBookByCampaign(bookId: String) {
        Logger.d(TAG, "tryOpenBookByCampaign，准备兜底开书bookId = $bookId， position = af_gcd_backup")
        // The flag is set before opening, so a deferred UDL callback after this fallback is
        // dropped.
        deferredProcessed = true
        deepLinkHandler.openBook(bookId, "af_gcd_backup")
    }

    /**
     * Must run before the other entry points, since it sets deepLinkHandler. The deep-link
     * listener is subscribed before SDK init and start.
     */
    fun init(devKey: String, logEnable: Boolean = false, deepLinkHandler: DeepLinkHandler) {
        Logger.d(TAG, "AppsFlyerManager init: logEnable = $logEnable")
        this.deepLinkHandler = deepLinkHandler
        val appsFlyerLib = AppsFlyerLib.getInstance()
        val appContext = app.device.AppContext.context
        appsFlyerLib.setDebugLog(logEnable)

        // A zero minimum time between sessions lets every app open count as a new session.
        appsFlyerLib.setMinTimeBetweenSessions(0)

        appsFlyerLib.subscribeForDeepLink(deepLinkListener)

        // af 初始化
        appsFlyerLib.init(devKey, conversionListener, appContext)

        // With this on, the SDK holds its launch reporting until setCustomerIdAndLogSession
        // supplies an id, so that method has to be called at some point after init.
        appsFlyerLib.waitForCustomerUserId(true)

        appsFlyerLib.start(appContext, devKey, requestListener)

        // A failure here is only logged, so init still finishes and logs the AppsFlyer ID.
        try {
            httpOrNull()?.notifyUrlParams()
        } catch (e: Exception) {
            Logger.d(TAG, "AF notifyUrlParams Exception", e)
        }

        Logger.d(TAG, "AppsFlyerManager start, AppsFlyer ID = ${appsFlyerLib.getAppsFlyerUID(appContext)}")
    }

    /**
     * Supplies the customer id that waitForCustomerUserId(true) in init waits for, and logs the
     * session with it.
     */
    fun setCustomerIdAndLogSession(customerId: String) {
        Logger.d(TAG, "AppsFlyerManager setCustomerIdAndLogSession: $customerId")
        val appsFlyerLib = AppsFlyerLib.getInstance()
        val appContext = app.device.AppContext.context
        appsFlyerLib.setCustomerIdAndLogSession(customerId, appContext)
    }
}
