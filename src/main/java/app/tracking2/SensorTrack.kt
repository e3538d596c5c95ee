/*
 * Sets up the analytics SDK with fixed and per-event super properties, then routes tracker events.
 * A few reserved event ids only update or read the current page state and return. All other events
 * are sent with the source page, a category from classifyEvent and blank strings removed. State is
 * shared through onResumedPage: its observer copies the page being left into pageName and
 * pageType, which doTrack and the page-info request then read. gaid is filled on a background
 * coroutine after initTracker, so it is absent from events until that fetch returns.
 */
package app.tracking2

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.annotation.WorkerThread
import analytics.AnalyticsManager
import analytics.SensorEventConfig
import app.common.view.AppInfo
import app.common.view.PutUserStyle
import app.deeplink.AppsFlyerManager
import app.device.HashUtils
import app.device.ToastUtil
import app.intercept.param
import account.api.MineProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.torbedor.analytics.SensorsDataAPI
import com.torbedor.valrovel.common.account.AccountUtil
import device.device
import kotlin.properties.ObservableProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import deviceid.DeviceIdentifiers
import org.json.JSONObject
import log.Logger
import startup.AppInitializer
import tracking.PageInfo2
import tracking.PageTrackNode
import tracking.Trackable
import tracking.Tracker
import tracking.defaultBubbleStrategy
import tracking.putIfAbsent
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.reflect.KProperty

object SensorTrack : Tracker {
    // Callers also reach these members through SensorTrack.instance.
    val instance: SensorTrack
        get() = this
    /**
     * Advanced once each time the dynamic super-property block runs, starting at 0 for the
     * process.
     */
    val incrementId: AtomicLong = AtomicLong()
    /**
     * Computed once per process on first use: a SHA-256 of a random UUID plus the current millis,
     * or that raw text if hashing throws.
     */
    val sessionId: String by lazy {
        try {
            HashUtils.getSHA256(UUID.randomUUID().toString() + System.currentTimeMillis())
        } catch (e: Exception) {
            UUID.randomUUID().toString() + System.currentTimeMillis()
        }
    }

    private var pageName: String? = null
    private var pageType: String? = null
    private var gaid: String? = null
    /**
     * Only the old value is used. When page B replaces page A, pageName and pageType become A's.
     * The first assignment from null leaves them null.
     */
    private var onResumedPage: PageInfo2? by object : ObservableProperty<PageInfo2?>(null) {
        override fun afterChange(property: KProperty<*>, oldValue: PageInfo2?, newValue: PageInfo2?) {
            // The page that was left becomes the source page of later events.
            if (oldValue != null) {
                pageName = oldValue.getPageName()
                pageType = oldValue.getPageType()
            }
        }
    }

    /**
     * Steps run in order: SDK init, fixed properties, dynamic properties, login binding, then the
     * async GAID fetch.
     */
    fun initTracker(application: Application) {
        val appInfo = AppInfo.instance
        AnalyticsManager.init(
            app = application,
            config = SensorEventConfig(
                serverUrl = if (appInfo.debug()) appInfo.urlSensorSandbox else appInfo.urlSensor,
                enableLog = false,
                blockEvents = listOf("dev_Get_Up_Lt", "\$SignUp")
            )
        )

        val deviceHelper = device()
        val account = AccountUtil.account()

        // Registered once. Null or empty values are skipped, and "$os" and "os" both carry the
        // same value.
        val superProperties = JSONObject().apply {
            putIfNotBlank(this, "\$app_id", appInfo.packageName)
            putIfNotBlank(this, "app_id", appInfo.netAppPlatformId)
            putIfNotBlank(this, "brand", Build.BRAND)
            putIfNotBlank(this, "\$project", appInfo.sensorProjectName)
            putIfNotBlank(this, "\$os", "Android")
            putIfNotBlank(this, "app_package", appInfo.packageName)
            putIfNotBlank(this, "\$app_version", appInfo.versionName)
            putIfNotBlank(this, "version_code", appInfo.versionCode)
            putIfNotBlank(this, "app_platform", appInfo.platformId)
            putIfNotBlank(this, "session_id", sessionId)
            putIfNotBlank(this, "os", "Android")
            putIfNotBlank(this, "mcc", device().mcc)
            putIfNotBlank(this, "mnc", device().mnc)
            putIfNotBlank(this, "channel_id", appInfo.customerId)
            putIfAbsent("is_publish", appInfo.publish())
        }
        AnalyticsManager.registerSuperProperties(superProperties)
        // The SDK calls this lambda; each call builds a new object, so locale, timezone and gaid
        // reflect that moment. Login fields come from the account object captured when initTracker
        // ran.
        AnalyticsManager.registerDynamicSuperProperties {
            JSONObject().apply {
                putIfAbsent("increment_id", incrementId.getAndIncrement())
                putIfNotBlank(this, "oaid", deviceHelper.getOaId(true))
                putIfNotBlank(this, "android_id", deviceHelper.getAndroidId(true))
                putIfNotBlank(this, "imei", DeviceIdentifiers.IMEI)
                putIfNotBlank(this, "imei_v2", DeviceIdentifiers.IMEI_2)
                putIfAbsent("language", Locale.getDefault().language.lowercase())
                putIfAbsent("app_lang", MineProvider.insOrNull()?.language.toString())
                putIfAbsent("timezone", TimeZone.getDefault().id.lowercase())
                putIfAbsent("is_login", AccountUtil.isLogin(account))
                putIfAbsent("login_id", account.name)
                putIfAbsent("login_type", account.loginBy.name)
                putIfNotBlank(this, "gaid", this@SensorTrack.gaid)
                putIfNotBlank(this, "af_id", AppsFlyerManager.getAppsFlyerUID())
                putIfAbsent("is_toufang_style", PutUserStyle.instance.isShowPutUsrStyle)
            }
        }

        // With no name at init, the observer is never removed, so every later non-empty name logs
        // in and identifies. An existing name only calls login.
        if (account.name.isEmpty()) {
            AccountUtil.account().liveName.observeForever {
                if (it.isNotEmpty()) {
                    AnalyticsManager.login(it)
                    SensorsDataAPI.sharedInstance().identify(it)
                }
            }
        } else {
            AnalyticsManager.login(account.name)
        }
        // AdvertisingIdClient blocks, so the fetch runs on IO; the write to gaid happens whenever
        // it completes.
        CoroutineScope(Dispatchers.IO).launch {
            gaid = fetchGaid(application)
        }
    }

    /**
     * The four reserved ids return without sending anything; any other id goes to doTrack, with an
     * empty object when data is null.
     */
    override fun trackEvent(
        page: Trackable,
        eventId: String,
        data: JSONObject?,
        immediate: Boolean
    ) {
        when (eventId) {
            "__event_page_on_resume" -> {
                // Only a PageTrackNode's track page can become the resumed page here.
                if (page is PageTrackNode) {
                    onPageResumed(page.getTrackPage())
                }
                return
            }

            "__js_event_get_page_info" -> {
                // Fields are filled into the caller's object only when absent; with null data
                // nothing happens.
                data?.putIfAbsent("page", pageName)
                data?.putIfAbsent("pageType", pageType)
                data?.putIfAbsent("session_id", AppInitializer.getSessionId())
                data?.putIfAbsent("project", AppInfo.instance.sensorProjectName)
                data?.putIfAbsent("idfa", device().getAndroidId(true))
                return
            }

            "__js_event_set_page_info" -> {
                // The page itself is passed; onPageResumed ignores it unless it is a PageInfo2.
                onPageResumed(page)
                return
            }

            "__js_event_get_sensors_data" -> {
                data?.putIfAbsent("incrementId", AppInitializer.getIncrementIdAndIncrement())
                return
            }
        }
        doTrack(page, eventId, data ?: JSONObject(), immediate)
    }

    private fun doTrack(page: Trackable, eventId: String, data: JSONObject, immediate: Boolean) {
        // The bubble strategy runs first, so its keys win over the from_page, from_page_type and
        // tracking_type added next, because those use putIfAbsent.
        page.defaultBubbleStrategy(eventId, data)

        putIfNotBlank(data, "from_page", pageName)
        putIfNotBlank(data, "from_page_type", pageType)
        putIfNotBlank(data, "tracking_type", classifyEvent(eventId))

        // Strips whitespace-only strings from any source, including those that passed the empty
        // check in putIfNotBlank.
        data.removeBlankValues()

        // In debug builds, a validation failure only shows a toast; the event is still sent.
        if (AppInfo.instance.debug()) {
            try {
                debugTrack(eventId, data)
            } catch (throwable: Exception) {
                ToastUtil.centerShow(eventId + " 埋点异常，" + throwable.message)
            }
        }

        AnalyticsManager.trackEvent(eventId, data)
        // immediate forces a flush right after queuing this event.
        if (immediate) {
            AnalyticsManager.flush()
        }
    }

    @WorkerThread
    private fun fetchGaid(context: Context): String? {
        return try {
            // Any exception is logged and yields null, so gaid stays unset.
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (exception: Exception) {
            Logger.v3.e("SensorTrack", "getGaid Exception", exception)
            null
        }
    }

    /**
     * The first match wins, so order matters. "click_book_time" gives "time" before the click
     * check is reached. "task_toufang_x_time" gives "toufang". "click_x_content" gives
     * "element_click".
     */
    private fun classifyEvent(eventId: String): String {
        return when {
            eventId == "init_app" -> "init"
            eventId == "task_connection_getorderid" -> "con"
            eventId == "pop_window" -> "popwindow"
            eventId == "click_window" -> "clickwindow"
            eventId.startsWith("task_toufang_") -> "toufang"
            eventId.endsWith("_time") -> "time"
            eventId.startsWith("click_") && eventId.endsWith("_content") -> "element_click"
            eventId.startsWith("get_") && eventId.endsWith("_content") -> "element_exposure"
            eventId.startsWith("enter_") && eventId.endsWith("_page") -> "page_exposure"
            else -> "other"
        }
    }

    private fun onPageResumed(page: Any?) {
        // Reassigning the same page would make the observer record the current page as its own
        // source, so equal pages return early.
        if (onResumedPage == page) return
        if (page is PageInfo2) {
            onResumedPage = page
        }
    }

    /**
     * Null or empty values are skipped, and existing keys are kept. Whitespace-only values are
     * still put.
     */
    private fun putIfNotBlank(target: JSONObject, key: String, value: String?) {
        if (value != null && value.isNotEmpty()) {
            target.putIfAbsent(key, value.param())
        }
    }

    /**
     * Only String values are tested, so nulls and non-strings stay. An exception on one key is
     * swallowed and iteration goes on.
     */
    private fun JSONObject.removeBlankValues() {
        val keys = keys()
        while (keys.hasNext()) {
            val key = keys.next()
            runCatching {
                val value = opt(key) as? String
                if (value?.isBlank() == true) {
                    keys.remove()
                }
            }
        }
    }
}
