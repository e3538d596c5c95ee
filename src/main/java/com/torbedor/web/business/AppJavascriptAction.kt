/*
 * Bridges calls from the web page into native features: rewarded ads, calendar reminders, in-app
 * navigation, purchases, visitor registration, page lifecycle callbacks and several dialogs. Each
 * @JavascriptInterface method parses a JSON argument from the page, does its native work, and
 * answers either through a return value or through a ProgressCallback. Answers are
 * WebCommonResponse JSON, usually wrapping an inner {"code","msg"} object built by buildResponse.
 * The first pay call creates viewModel and starts a purchase-result collector, and every later pay
 * call stores its handler in payHandler for that collector to answer. setCalendar writes a
 * per-type MMKV value under calendar_<type> that getCalendar later reads, and registerLifeCycle
 * sets canReload from the page's lifecycle list.
 */
package com.torbedor.web.business

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.device.ActivityTracker
import app.device.AppContext
import app.util.runOnUiThread
import appres.ColorRes2
import appres.StringRes2
import permission.PermissionSettings
import billing2.PurchaseResult
import app.calendar.CalendarConfig
import app.calendar.CalendarConstants
import app.calendar.CalendarHelper
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.tencent.mmkv.MMKV
import com.torbedor.eva.web.dsbridge.DWebView
import com.torbedor.eva.web.dsbridge.ProgressCallback
import com.torbedor.eva.web.ui.base.BaseStateActivity
import com.torbedor.eva.web.ui.base.BaseStateFragment
import com.torbedor.eva.web.ui.base.BaseWebActivity
import com.torbedor.eva.web.ui.base.BaseWebFragment
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.common.account.IAccount.RegisterStatus
import com.torbedor.utils.LOG
import com.torbedor.utils.Util
import app.reader.recommend.DialogManagerProvider
import web.bridge.AppJsBridge
import web.jsbridge.BaseJavascriptAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import org.json.JSONException
import org.json.JSONObject
import app.main.services.ReviewService
import tracking.TrackNode
import tracking.Trackable
import app.vip.RecordManager
import app.vip.SubscribeDialogProvider
import ui.AlipayAuthResult
import ui.JsResult2 as WebCommonResponse
import app.author.ReplyCallback
import app.author.webProvider
import webres.R
import java.net.MalformedURLException
import java.net.URL

/**
 * Wraps a host page, which may be an activity or a fragment, together with the bridged web view.
 * Several methods check mPage's runtime type and skip their work, or return an error, when it is
 * not the kind they need.
 */
class AppJavascriptAction(private val mPage: Any, private val webView: DWebView) :
    BaseJavascriptAction(mPage, webView), AppJsBridge {

    // 唤醒app时是否重新加载h5数据，由 registerLifeCycle 中的 onPageReload 决定，默认 false
    var canReload = false

    /**
     * Created lazily by the first pay call on an AppCompatActivity host and reused after that, so
     * the purchase-result collector is started only once per instance.
     */
    private var viewModel: H5ViewModel? = null
    /**
     * Holds the handler of the most recent pay call. The single collector replies through this
     * field, so a newer pay call replaces the handler that an earlier, still pending purchase
     * would have answered.
     */
    private var payHandler: ProgressCallback<Any>? = null

    /**
     * Turns the page's JSON into the bundle handed to adTransact. "type" is always stored under
     * transact_command, while "params" is copied only when non-blank; e.g.
     * {"type":"x","params":""} yields only transact_command=x. On a parse error the message is
     * logged and an empty bundle is returned.
     */
    private fun buildRewardBundle(param: Any?): Bundle {
        val rewardBundle = Bundle()
        try {
            val json = JSONObject(param.toString())
            val adType = json.optString("type")
            val params = json.optString("params")

            if (!params.isNullOrBlank()) {
                rewardBundle.putString("reward_params_from_h5", params)
            }
            // 参数type 作为命令传入
            rewardBundle.putString("transact_command", adType)
        } catch (e: Throwable) {
            LOG.E("H5JavascriptAction", e.message)
        }
        return rewardBundle
    }

    /**
     * Builds the inner {"code","msg"} object that many replies carry inside WebCommonResponse. The
     * outer code is mostly 0, and this inner code carries the outcome: 0 for success, -1 for
     * failure.
     */
    private fun buildResponse(code: Int, msg: String): JSONObject {
        val response = JSONObject()
        response.put("code", code)
        response.put("msg", msg)
        return response
    }

    /**
     * 监听订阅状态是否更新完成
     */
    private suspend fun onSubscribeSuccess(
        activity: AppCompatActivity,
        viewModel: H5ViewModel?,
        handler: ProgressCallback<Any>?
    ) {
        // 1. set-up订阅状态监听，在状态更新后回调内容给js
        viewModel?.getUpdateSubscribeState()?.observe(activity) { result ->
            result?.let { subscribeResult ->
                handler?.complete(
                    WebCommonResponse(
                        code = 0,
                        response = buildResponse(
                            code = 0,
                            msg = "ok"
                        )
                            .put("deadline", subscribeResult.deadline),
                        desc = ""
                    ).toJson()
                )
            }
        }

        // 2. 更新订阅状态
        withContext(Dispatchers.IO) {
            // The observer above is attached before this call so that a state posted by
            // onSubscribed is seen. The call runs on the IO dispatcher, and afterwards the
            // coroutine is back on the collector's main dispatcher to show the dialog.
            viewModel?.onSubscribed()
        }

        // 3. 显示订阅弹窗
        showSubscribeDialogIfAvailable(activity, viewModel?.getCoinAmount() ?: 0L)
    }

    /**
     * Asks the web provider to run an ad transaction. The page is answered only when the reply's
     * reward_action equals reward_video_finish, ignoring case. Any other reply leaves handler
     * without a completion.
     */
    @JavascriptInterface
    override fun adAction(param: Any, handler: ProgressCallback<Any>) { // 广告入口
        LOG.I("H5JavascriptAction", "WelfareJavascriptAction#adClick() 广告入口 adAction $param")
        // JavascriptInterface methods are invoked on a WebView background thread, so the ad call
        // is moved onto the UI thread.
        runOnUiThread {
            webProvider()
                .adTransact(buildRewardBundle(param), object : ReplyCallback {
                    override fun onReply(data: Bundle?, vararg obj: Any) {
                        // A null reply bundle is dropped without answering the page.
                        data ?: return
                        val adRewardResult = data.getString("reward_action", "")
                        val rewardCallBackData =
                            data.getBoolean("reward_callback_data", false)
                        LOG.D(
                            "H5JavascriptAction",
                            "- 福利页激励广告，结果返回 -    adRewardResult :$adRewardResult, rewardCallBackData: $rewardCallBackData"
                        )
                        LOG.I(
                            "H5JavascriptAction",
                            "onAdResultNotify() , adActionHandler: + $handler"
                        )
                        // The inner code mirrors reward_callback_data: true gives
                        // {"code":0,"msg":""} and false gives {"code":-1,"msg":""}. Both are
                        // wrapped with outer code 0.
                        if ("reward_video_finish"
                                .equals(adRewardResult, ignoreCase = true)
                        ) {
                            try {
                                val response = buildResponse(
                                    code = if (rewardCallBackData) 0 else -1,
                                    msg = ""
                                )
                                val jsonObject: JSONObject = WebCommonResponse(
                                    code = 0,
                                    response = response,
                                    desc = ""
                                ).toJson()
                                LOG.I(
                                    "H5JavascriptAction",
                                    "onAdResultNotify() , jsonObject:$jsonObject"
                                )
                                handler.complete(jsonObject)
                            } catch (e: Throwable) {
                                // If building or sending the reply throws, a second reply is sent
                                // on the same handler, with inner code -1 and msg 异常.
                                LOG.E("H5JavascriptAction", "onAdResultNotify->" + e.message)
                                val errorResponse = WebCommonResponse(
                                    code = 0,
                                    response = buildResponse(
                                        code = -1,
                                        msg = "异常"
                                    ),
                                    desc = "异常"
                                ).toJson()
                                handler.complete(errorResponse)
                            }
                        }
                    }
                })
        }
    }

    /**
     * The tracking parent is the host's mViewTrack when the host is a BaseStateActivity or a
     * BaseStateFragment. Any other host has no parent node.
     */
    override val parentNode: TrackNode?
        get() {
            return when (val context = mPage) {
                is BaseStateActivity -> context.mViewTrack
                is BaseStateFragment -> context.mViewTrack
                else -> null
            }
        }

    /**
     * Returns false for every event without inspecting it.
     */
    override fun onTrackEvent(
        trackable: Trackable,
        event: String,
        jsonObject: JSONObject?
    ): Boolean {
        return false
    }

    /**
     * Synchronous call. The page receives {"app_name": ...}, read from string resources through
     * the web view's context, and param is not read.
     */
    @JavascriptInterface
    override fun getAppInfo(param: Any?): JSONObject {
        return JSONObject().apply {
            put("app_name", webView.context.resources.getString(StringRes2.app_name))
        }
    }

    /**
     * Reports whether a reminder of the given type exists, using the MMKV long stored under
     * calendar_<type> by setCalendar. -2 is the default for a missing key, -1 marks a failed or
     * denied setup, and any other value counts as set.
     */
    @JavascriptInterface
    override fun getCalendar(param: Any, jsHandler: ProgressCallback<Any>) {
        Log.e("H5JavascriptAction", "getCalendar_param : $param")
        // 0. 获取传参
        var type: String = ""
        // An unparsable param keeps type as the empty string, and the lookup goes on with it
        // instead of failing.
        try {
            val json = JSONObject(param.toString())
            type = json.optString("type")
        } catch (e: Exception) {
            // ignore
        }
        // 1. 根据type查询mmkv
        val timestamp = MMKV.defaultMMKV().decodeLong("calendar_$type", -2L)

        // 2. 未写入过(-2)时查询配置，-1 代表永久失效
        if (timestamp == -2L) {
            // 3. 查询配置中是否有该type任务
            val mmkv = MMKV.mmkvWithID(
                "calendar_config",
                0
            )
            // With nothing stored, the answer falls back to the calendar_config store. If
            // calendar_config_type_<type> is true, the reply has inner code 0 and desc success;
            // otherwise it has inner code -1 and an empty desc.
            val hasCalendarTask =
                mmkv.getBoolean("calendar_config_type_$type", false)

            LOG.E("H5JavascriptAction", "getCalendar : hasCalendarTask = $hasCalendarTask")

            jsHandler.complete(
                WebCommonResponse(
                    code = 0,
                    response = buildResponse(
                        code = if (hasCalendarTask) 0 else -1,
                        msg = "ok"
                    ),
                    desc = if (hasCalendarTask) "success" else ""
                ).toJson()
            )
        } else if (timestamp == -1L) {
            // A stored -1 always reports no task: inner code -1 and an empty desc.
            LOG.E("H5JavascriptAction", "getCalendar : hasCalendarTask = false")
            jsHandler.complete(
                WebCommonResponse(
                    code = 0,
                    response = buildResponse(
                        code = -1,
                        msg = "ok",
                    ),
                    desc = ""
                ).toJson()
            )
        } else {
            // Any other stored value reports a task, including the value written after a
            // successful add.
            LOG.E("H5JavascriptAction", "getCalendar : hasCalendarTask = true")
            jsHandler.complete(
                WebCommonResponse(
                    code = 0,
                    response = buildResponse(
                        code = 0,
                        msg = "ok",
                    ),
                    desc = "success"
                ).toJson()
            )
        }

    }

    /**
     * 用户授权后才会添加一个日历，不然不添加，其中type、title、startTimeMs是必传项
     * @param params {"type": "", "params":{"title": "", "description": "", "startTimeMs": 0, "endTimeMs": 0, "repeat": 0}}
     */
    @JavascriptInterface
    override fun setCalendar(params: Any?, jsHandler: ProgressCallback<Any>) {
        // Validation runs before any permission prompt. After the prompt, every answer is sent
        // asynchronously from the permission callback.
        Log.e("H5JavascriptAction", "writeCalendar_param : $params")
        try {
            // 1. 获取参数内容，这里的事件的开始时间结束时间都是时间戳毫秒的格式
            val json = JSONObject(params.toString())
            val type = json.optString("type")
            // getJSONObject throws when "params" is absent or not an object, which sends control
            // to the catch at the end. The other fields use opt*, so missing ones become empty
            // strings or 0.
            val paramsJson = json.getJSONObject("params")
            val title = paramsJson.optString("title")
            val description = paramsJson.optString("description")
            val startTime = paramsJson.optLong("startTimeMs")
            val endTime = paramsJson.optLong("endTimeMs")//结束时间可选，默认300s
            val repeat = paramsJson.optInt("repeat")//小于等于0时按1处理

            // 2. ①若类型为空 ②若标题为空 ③若开始时间<= 0
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(title) || startTime <= 0) {
                // A missing startTimeMs reads as 0 through optLong, so it fails this check just
                // like an empty type or title.
                jsHandler.complete(
                    WebCommonResponse(
                        code = 0,
                        response = buildResponse(
                            code = -1,
                            msg = "type为空或title为空或startTimeMs<0"
                        ),
                        desc = "type为空或title为空或startTimeMs<0"
                    ).toJson()
                )
                return
            }

            // 3. 获取权限，在成功回调中判断提醒是否已经创建开启
            val activity = ActivityTracker.getInstance().topActivity
            // The top activity from ActivityTracker, not mPage, hosts both the permission request
            // and the settings dialog.
            XXPermissions.with(activity)
                // 日历
                .permission("android.permission.READ_CALENDAR")
                .permission("android.permission.WRITE_CALENDAR")
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        // 若结束时间< 开始时间
                        val finalEndTime =  if (endTime < startTime) {
                            // An end before the start, including a missing endTimeMs read as 0,
                            // becomes the start plus 300000 ms; e.g. a start of 1000000 with no
                            // end gives an end of 1300000.
                            startTime + 5 * 60 * 1000
                        } else {
                            endTime
                        }

                        // A repeat of zero, a negative value or a missing value becomes 1; e.g. -3
                        // gives 1, while 4 stays 4.
                        val finalRepeat =  if (repeat <= 0) {
                            1
                        } else {
                            repeat
                        }
                        val calendarConfig = CalendarConfig(
                            type = type,
                            title = title,
                            description = description,
                            startTime = startTime,
                            endTime = finalEndTime,
                            repeat = finalRepeat,
                        )

                        // 删除掉相同title的事件
                        CalendarHelper.deletedCalendarEventList(
                            AppContext.context,
                            calendarConfig.title
                        )

                        // 增加事件
                        val result = CalendarHelper.addCalendarEvent(
                            AppContext.context,
                            calendarConfig,
                        )

                        // addCalendarEvent returning 0 counts as success. The value stored here is
                        // neither -2 nor -1, so getCalendar later reports this type as set.
                        if (result == 0) {
                            // 在mmkv中写入有效期时间
                            MMKV.defaultMMKV().encode(
                                "calendar_$type",
                                CalendarConstants.getFixedDaySomeHour(0, 0)
                            )

                            jsHandler.complete(
                                WebCommonResponse(
                                    code = 0,
                                    response = buildResponse(0, "ok"),
                                    desc = "success"
                                ).toJson()
                            )
                        } else {
                            // 如果失败，则设定永久失效-1
                            MMKV.defaultMMKV().encode("calendar_$type", -1)
                            // Once -1 is stored, getCalendar reports no task for this type until a
                            // later successful add overwrites the key.
                            jsHandler.complete(
                                WebCommonResponse(
                                    code = 0,
                                    response = buildResponse(-1, "创建失败"),
                                    desc = "创建失败"
                                ).toJson()
                            )
                        }
                    }

                    // Denial also stores -1, but it replies with response false instead of a
                    // code/msg object. It then shows the settings dialog on the same top activity.
                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        // 如果失败，则设定永久失效
                        MMKV.defaultMMKV().encode("calendar_$type", -1)
                        jsHandler.complete(WebCommonResponse(0, false, "").toJson())

                        val message: String = activity.getString(StringRes2.permission_setting_content)
                        showSettingsDialog(activity, message, object : DialogListener {
                            override fun onEvent(code: Int, data: Any?) {
                                // 11 comes from the dialog's right button and opens the app's
                                // details screen. 12, from the left button, needs nothing beyond
                                // the dismissal already done.
                                if (code == 11) {
                                    PermissionSettings.showInstalledAppDetails(
                                        activity,
                                        AppContext.context.packageName
                                    )
                                }
                            }
                        })
                    }
                })
        } catch (e: Exception) {
            // 发生异常、解析异常
            jsHandler.complete(
                WebCommonResponse(
                    0, buildResponse(
                        -1,
                        "failure"
                    ), "异常状态"
                ).toJson()
            )
        }
    }

    /**
     * Forwards to SubscribeDialogProvider only when an instance exists. params is not read, and
     * nothing is returned to the page.
     */
    @JavascriptInterface
    override fun signin(params: Any?) {
        Logger.d("H5JavascriptAction", "signin")
        val provider = SubscribeDialogProvider.instOrNull()
        provider?.setSubRewardNextDay()
    }

    /**
     * Opens the url given as {"url":...}. hideNav and title are read from that url's own query
     * string. The call returns synchronously with inner code 0, or with -1 and the exception
     * message when the argument is not valid JSON.
     */
    @JavascriptInterface
    override fun navigateTo(params: Any?): JSONObject {
        return try {
            val json = JSONObject(params.toString())
            var url = json.optString("url")

            val paramMap = try {
                // URL() throws MalformedURLException for a string without a known protocol. In
                // that case paramMap is null, hideNav falls back to false and title to the empty
                // string.
                AlipayAuthResult.getUrlParams(URL(url).query)
            } catch (e: MalformedURLException) {
                Logger.d("H5JavascriptAction", e.message.toString())
                null
            }

            // 隐藏nav
            val hideNav = paramMap?.get("hideNav") == "true"
            // 标题
            val title = paramMap?.get("title")?.toString() ?: ""

            if (!url.startsWith("https") && !url.startsWith("http")) {
                webProvider().processUrl(url)
            } else {
                webProvider()
                    .startToH5(url, title, !hideNav, null,
                        ActivityTracker.getInstance().topActivity)
            }
            WebCommonResponse(
                code = 0,
                response = buildResponse(0, "ok"),
                desc = ""
            ).toJson()
        } catch (e: JSONException) {
            // Only JSONException is caught here, so other exceptions from processUrl or startToH5
            // are not turned into a reply.
            WebCommonResponse(
                code = 0,
                response = buildResponse(-1, "${e.message}"),
                desc = ""
            ).toJson()
        }
    }

    /**
     * Shows the review dialog on the top activity only when ReviewService exists and reports that
     * it can. param is not read.
     */
    @JavascriptInterface
    override fun onTaskRewardSuccess(param: Any?) {
        Logger.d("H5JavascriptAction", "onTaskRewardSuccess —— 领取任务奖励成功")
        if (ReviewService.insOrNull()?.canShowReviewDialog() == true) {
            ReviewService.insOrNull()?.showReviewDialogByTopActivity()
        }
    }

    /**
     * Acts only when mPage is an AppCompatActivity. For any other host nothing is started and
     * nothing is sent back.
     */
    @JavascriptInterface
    override fun pay(param: Any?, handler: ProgressCallback<Any>?) {
        Logger.d("H5JavascriptAction", "pay: $param")
        (mPage as? AppCompatActivity)?.let { activity ->
            if (viewModel == null) {
                // viewModel初始化
                viewModel = ViewModelProvider(
                    activity,
                    H5ViewModel.Factory()
                ).get(H5ViewModel::class.java)

                // 订阅是否需要做 loading
                CoroutineScope(Dispatchers.Main).launch {
                    // Collects the billing manager's purchaseResult on the main dispatcher. Each
                    // result that arrives while the activity is finishing is skipped on its own.
                    viewModel?.getBillingManager()?.purchaseResult?.collect {
                        if (activity.isFinishing) {
                            return@collect
                        }
                        // Cancelled and Pending only hide or show the progress dialog, and Success
                        // does nothing here. A reply to the page therefore comes only from the
                        // Failure branch.
                        when (it) {
                            is PurchaseResult.Cancelled -> {
                                Logger.d(
                                    "H5JavascriptAction",
                                    "HideLoadingPurchaseResult"
                                )
                                DialogManagerProvider.instOrNull()
                                    ?.hideCommonProgressDialog()
                            }
                            is PurchaseResult.Failure -> {
                                DialogManagerProvider.instOrNull()
                                    ?.hideCommonProgressDialog()
                                // A paid order ends as a Failure whose status is the order's OK.
                                if (it.status.isSuccess()) {
                                    // On this path the reply comes from the subscribe-state
                                    // observer, with inner code 0 and the deadline, and the
                                    // subscribe dialog follows.
                                    onSubscribeSuccess(activity, viewModel, payHandler)
                                } else {
                                    // Any other status replies with outer code 1, response false,
                                    // and the status message as desc.
                                    payHandler?.complete(
                                        WebCommonResponse(
                                            code = 1,
                                            response = false,
                                            desc = it.status.msg
                                        ).toJson()
                                    )
                                }
                            }
                            is PurchaseResult.Pending -> {
                                Logger.d(
                                    "H5JavascriptAction",
                                    "ShowLoadingPurchaseResult"
                                )
                                // Pending shows the common progress dialog tagged recharge_h5,
                                // which Cancelled and Failure later hide.
                                DialogManagerProvider.instOrNull()
                                    ?.showCommonProgressDialog(
                                        null,
                                        "recharge_h5",
                                        ColorRes2.progress_cancel_touch_outside,
                                        ColorRes2.progress_cancelable
                                    )
                            }
                            is PurchaseResult.Success -> {

                            }
                        }
                    }
                }
            }

            try {
                // Stored before pay runs, so that the collector answers this call.
                payHandler = handler
                // Parsing happens inside runCatching, so a missing gear_id or coin_amount reaches
                // pay as a failed Result instead of being thrown here. e.g.
                // {"gear_id":"g1","coin_amount":60} becomes a success holding the pair ("g1", 60).
                viewModel?.pay(runCatching {
                    JSONObject(param.toString()).let { it.getString("gear_id") to it.getInt("coin_amount") }
                }, activity)
            } catch (e: Exception) {
                // Answers with outer code 1 and desc 参数错误 when pay itself throws.
                payHandler?.complete(
                    WebCommonResponse(
                        code = 1,
                        response = false,
                        desc = "参数错误"
                    ).toJson()
                )
            }
        }
    }

    /**
     * Returns "-1" unless params already arrives as a JSONObject and the host is a Fragment.
     * Otherwise it returns "0", even when RecordManager has no instance and no dialog appears. A
     * missing key makes getInt throw, and that is not caught here.
     */
    @JavascriptInterface
    override fun showPointsCountDownDialog(params: Any?): String {
        Log.d("H5JavascriptAction", "showPointsCountDownDialog: $params")

        // 如果params不是jsonobject或fragment为null直接返回错误
        val fragment = mPage as? Fragment
        if (params !is JSONObject || fragment == null) {
            return "-1"
        }
        // 结构映射
        val H5DataModel =
            params.getInt("conversion_time").toLong()
        // min_points is passed as type and last_conversion_bonus as count, while conversion_time
        // becomes countDownTime as a Long.
        val minPointsLimit = params.getInt("min_points")
        val lastConvertAmount =
            params.getInt("last_conversion_bonus")
        RecordManager.insOrNull()?.showWalletCountDownDialog(
            fragmentManager = fragment.childFragmentManager,
            countDownTime = H5DataModel,
            type = minPointsLimit,
            count = lastConvertAmount,
            isWalletRecharge = true
        )
        return "0"
    }

    /**
     * Expects {"params":{"lifeCycles":[show,hide,reload]}}. params is read as a string and parsed
     * again, so an embedded object or a JSON string both work. Position matters: e.g.
     * ["onPageShow","","onPageReload"] enables show and reload but not hide.
     */
    @JavascriptInterface
    override fun registerLifeCycle(param: Any, handler: ProgressCallback<Any>) {
        Log.d("BaseJavascriptAction", "registerLifeCycle: $param")
        var show = ""
        var hide = ""
        var reload = ""
        var isShowListener = false
        var isHideListener = false
        try {
            val liteCycleParams = JSONObject(param.toString()).optString("params")
            val jsonArray = JSONObject(liteCycleParams).getJSONArray("lifeCycles")
            if (jsonArray.length() >= 1) {
                show = jsonArray.optString(0)
            }
            if (jsonArray.length() >= 2) {
                hide = jsonArray.optString(1)
            }
            if (jsonArray.length() >= 3) {
                reload = jsonArray.optString(2)
            }
            canReload = reload == "onPageReload"
            isShowListener = show == "onPageShow"
            isHideListener = hide == "onPageHide"
            LOG.D("BaseJavascriptAction", "p >registerLifeCycle show : $show, hide : $hide")
            // Only BaseWebFragment and BaseWebActivity hosts get a visibility listener. Any other
            // host still receives success_finish, but no callbacks follow.
            when (mPage) {
                is BaseWebFragment -> {
                    val context = mPage as BaseWebFragment
                    // Each visibility change loads javascript:onPageShow() or
                    // javascript:onPageHide(), but only when the matching flag was enabled above.
                    context.setOnWebPageVisibleChangedListener { visible ->
                        LOG.D("BaseJavascriptAction", "p >registerLifeCycle onHiddenChanged : $visible")
                        if (visible) {
                            if (isShowListener) {
                                webView.loadUrl("javascript:onPageShow()")
                            }
                        } else {
                            if (isHideListener) {
                                webView.loadUrl("javascript:onPageHide()")
                            }
                        }
                    }

                    // A page that is already visible at registration gets its show callback right
                    // away instead of waiting for a visibility change.
                    if (context.userVisible) {
                        if (isShowListener) {
                            webView.loadUrl("javascript:onPageShow()")
                        }
                    }
                }
                is BaseWebActivity -> {
                    val context = mPage as BaseWebActivity
                    context.setOnWebPageVisibleChangedListener { visible ->
                        LOG.D("BaseJavascriptAction", "p >registerLifeCycle onHiddenChanged : $visible")
                        if (visible) {
                            if (isShowListener) {
                                webView.loadUrl("javascript:onPageShow()")
                            }
                        } else {
                            if (isHideListener) {
                                webView.loadUrl("javascript:onPageHide()")
                            }
                        }
                    }

                    if (context.userVisible) {
                        if (isShowListener) {
                            webView.loadUrl("javascript:onPageShow()")
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            // JSON errors reply with outer code 1 and desc fail. If parsing fails before canReload
            // is assigned, canReload keeps its earlier value.
            handler.complete(WebCommonResponse(1, "", "fail").toJson())
            return
        }

        handler.complete(WebCommonResponse(0, "", "success_finish").toJson())
    }

    /**
     * Works only with a Fragment host. Each call adds one observer that answers handler once, on
     * SUCCESS or FAIL, and then removes itself. If the status is already SUCCESS, observeForever
     * delivers it at once, so the page gets ok without a new registration.
     */
    @JavascriptInterface
    override fun visitorRegisterInAbroad(params: Any?, handler: ProgressCallback<Any>?) {
        if (mPage !is Fragment) return

        val activity = mPage.activity
        // LiveData's observeForever must be called on the main thread, so the observer is attached
        // inside runOnUiThread.
        activity?.runOnUiThread {
            // 异步注册结果回调
            AccountUtil.account()
                .liveRegisterStatus.observeForever(object : Observer<RegisterStatus> {
                override fun onChanged(newStatus: RegisterStatus) {
                when (newStatus) {
                    RegisterStatus.SUCCESS -> {
                        AccountUtil.account().liveRegisterStatus.removeObserver(this)
                        Logger.d("H5JavascriptAction", "visitorRegisterInAbroad: SUCCESS")
                        handler?.complete(
                            WebCommonResponse(
                                code = 0,
                                response = buildResponse(0, "ok"),
                                desc = ""
                            ).toJson()
                        )
                    }
                    // A FAIL reply carries inner code -1, with the enum name FAIL as msg.
                    RegisterStatus.FAIL -> {
                        AccountUtil.account().liveRegisterStatus.removeObserver(this)
                        Logger.d("H5JavascriptAction", "visitorRegisterInAbroad: error:${newStatus.name}")
                        handler?.complete(
                            WebCommonResponse(
                                code = 0,
                                response = buildResponse(-1, "${newStatus.name}"),
                                desc = ""
                            ).toJson()
                        )
                    }
                    else -> {
                        // 其他状态无需处理
                    }
                }
                }
            })
        }
        // 避免重复注册
        if (AccountUtil.account().liveRegisterStatus.value != RegisterStatus.SUCCESS) {
            // Registration runs in an IO coroutine with no owner. Its result reaches the page only
            // through the observer above.
            CoroutineScope(Dispatchers.IO).launch {
                AccountUtil.account().registerWithoutLocal()
            }
        }
    }

    /**
     * 显示提示权限的dialog(自定义的dialog).
     * @param message 提示内容
     * @param dialogListener 点击按钮的回调listener
     */
    private fun showSettingsDialog(
        context: Activity,
        message: String,
        dialogListener: DialogListener
    ): AlertDialog {
        // 创建AlertDialog
        val builder = AlertDialog.Builder(context, R.style.AppDialogStyle)
        //自定义布局
        val inflate = View.inflate(context, R.layout.dialog_permission, null)
        //取消、去设置按钮
        val btnLeft: TextView = inflate.findViewById<TextView>(R.id.btnLeft)!!
        val btnRight: TextView = inflate.findViewById<TextView>(R.id.btnRight)!!
        //dialog的message
        val tvMessage: TextView = inflate.findViewById<TextView>(R.id.tvMessage)!!
        //dialog的标题
        val tvTitle: TextView = inflate.findViewById<TextView>(R.id.tvTitle)!!
        tvTitle.text = context.getString(StringRes2.permission_dialog_title)
        btnLeft.text = context.getString(StringRes2.permission_dialog_cancel)
        btnRight.text = context.getString(StringRes2.permission_dialog_setting)

        tvMessage.text = message
        builder.setView(inflate)

        //创建AlertDialog对象
        val dialog = builder.create()
        //窗口外是否消失
        dialog.setCanceledOnTouchOutside(false)
        // The dialog cannot be closed by back or by an outside touch. The two buttons are the only
        // way out, and each dismisses the dialog before calling the listener.
        dialog.setCancelable(false)
        // Clicks for which Util.inQuickClick() returns true are ignored, as are null views.
        val onClickListener = View.OnClickListener { v ->
            if (Util.inQuickClick()) return@OnClickListener

            if (v == null) {
                return@OnClickListener
            }
            // Buttons are matched by identity: the left one sends 12 and the right one sends 11,
            // both with null data.
            if (btnLeft === v) {
                dialog.dismiss()
                dialogListener.onEvent(12, null)// 不做任何处理，只消失
            } else if (btnRight === v) {
                dialog.dismiss()
                dialogListener.onEvent(11, null)// 跳转到应用设置中
            }
        }
        btnLeft.setOnClickListener(onClickListener)
        btnRight.setOnClickListener(onClickListener)
        dialog.show()
        // The shown dialog is returned, and setCalendar's caller ignores it.
        return dialog
    }

    /**
     * Receives button codes from showSettingsDialog: 11 for the right button and 12 for the left.
     */
    interface DialogListener {
        fun onEvent(code: Int, data: Any?)
    }

    /**
     * Opens the subscribe dialog in the activity's supportFragmentManager with source 1 and the
     * coin amount as copywriterNo. onSubscribeSuccess passes 0 when viewModel is null, and nothing
     * opens when no provider instance exists.
     */
    private fun showSubscribeDialogIfAvailable(activity: AppCompatActivity, amount: Long) {
        SubscribeDialogProvider.instOrNull()?.showSubscribeDialog(
            fragmentManager = activity.supportFragmentManager,
            source = 1,
            copywriterNo = amount
        )
    }

    /**
     * Empty companion object with no members.
     */
    companion object

}
