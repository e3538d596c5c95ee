/*
 * Picks the first screen on launch and then routes incoming intents. onCreate shows the splash
 * fragment, shows the main fragment at once, or waits for the settings request, based on the
 * first-launch and cold-launch times in AppConfig. The view model's splashRouterPath swaps the
 * splash for the main fragment. Tab changes restyle the top area through TabBackgroundUpdater. A
 * language change sets needRecreate, which onSaveInstanceState turns into a saved flag that the
 * next onCreate reads to skip the splash. Intents are sorted into in-app tab commands, push clicks
 * and everything else, which goes to app-link handling.
 */
package com.torbedor.valrovel.main.impl

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.appstate.IdRes
import app.book.ReaderService
import app.cover.FlavorCoverDrawable
import app.cover.GeneratedCoverDrawable
import app.cover.ResourceCoverDrawable
import app.cover.SizedCoverDrawable
import app.cover.StatusBarCoverDrawable
import app.common.view.AppConfig
import app.common.view.PutUserStyle
import ui.binding.ConstraintFramesBinding
import app.deeplink.ClipboardDeepLinkManager
import app.deeplink.FacebookDeepLinkManager
import app.device.ActivityTracker
import app.device.AppContext
import app.device.ScreenUtils
import app.device.SdkManager
import app.device.ToastUtil
import app.event.LaunchTimeTechEvent
import app.event2.EventTrace.Companion.report
import app.exposure.BaseStateViewActivity
import app.link.AppLinkHandler
import app.locale.LanguageSwitcher
import app.locale.LocalizedStrings
import log.Logger
import app.main.home.SplashViewModel
import navigation.Navigator
import app.permission2.PermissionManager
import app.push2.PushProvider
import app.resource.ColorRes2
import app.resource.StringRes2
import app.settings.AppSettings
import app.util.ViewUtils
import account.api.MineProvider
import account.api.UserStatusProvider
import com.gyf.immersionbar.ImmersionBar
import com.torbedor.app.net.api.http
import com.torbedor.valrovel.main.impl.fragment.MainFragment
import com.torbedor.valrovel.main.impl.fragment.SplashFragment
import com.torbedor.valrovel.main.impl.manager.OperateEventManager
import org.json.JSONObject
import tracking.doTrackEvent
import tracking.putIfAbsent

class MainActivity : BaseStateViewActivity() {

    /**
     * Activity-scoped view model that supplies splashRouterPath and currentTab and runs the VIP
     * and balance requests.
     */
    private val viewModel by viewModels<SplashViewModel>()

    /**
     * The last language applied, set in onCreate before the language observer is attached; that
     * observer compares incoming events against it.
     */
    private lateinit var language: String

    //是否需要重建Activity
    private var needRecreate: Boolean = false

    //是否已经上报过冷启动
    private var hasReportedColdLaunch = false

    //首页
    private var mainFragment: MainFragment? = null

    //闪屏页
    private var splashFragment: Fragment? = null

    companion object {

        /**
         * Returns silently when no activity is tracked. With CLEAR_TOP and SINGLE_TOP, a running
         * MainActivity is brought forward and gets onNewIntent, which reaches the "cmd_goto_tab"
         * branch of handleIntent.
         */
        fun gotoTab(homeTabType: String) {
            val topActivity = ActivityTracker.instance.topActivity ?: return
            val intent = Intent(topActivity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // These three extras must match the strings that handleIntent checks, or the intent
            // falls through to app-link handling.
            intent.putExtra("intent_from", "intent_from_in_app")
            intent.putExtra("cmd", "cmd_goto_tab")
            intent.putExtra("home_tab_type", homeTabType)
            topActivity.startActivity(intent)
        }
    }

    /**
     * 移除闪屏页
     */
    private fun removeSplashFragment() {
        // Does nothing when no splash was added. A commit after state is saved throws
        // IllegalStateException, which is only printed, so the splash stays on screen in that
        // case.
        try {
            splashFragment?.let {
                supportFragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the layout is set and reports init_app only when AppConfig says the start
        // type is "cold".
        trackColdStart()

        val binding = ConstraintFramesBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        //请求用户信息
        UserStatusProvider.instOrNull()?.requestUsrInfo()

        //初始化缓存
        OperateEventManager.initCache()

        //初始化Push管理器
        initPush()

        // On a fresh start savedInstanceState is null, so the let gets null and the else path
        // runs. Only a save made after a language switch carries a true flag.
        savedInstanceState?.getBoolean("language_recreate_flag", false).let {
            // Cleared so that a later save stores the flag again only if another language switch
            // happens.
            needRecreate = false
            if (it == true) {
                // Recreated after a language switch: the splash is skipped and the main fragment
                // opens with homeTab false.
                showMainFragment(false)
            } else {
                //非首次启动
                if (AppConfig.instance.isFirstLaunch.not()) {
                    //不是今日首次冷启动
                    if (AppConfig.instance.todayFirstColdLaunchTime != AppConfig.instance.curColdLaunchTime) {
                        // Lets the splash draw under the system bars; the splashRouterPath
                        // observer clears this flag again.
                        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) //布局不受系统栏限制
                        // The reference is kept so that removeSplashFragment can take this
                        // fragment out later.
                        val splashFragment = SplashFragment().also { fragment ->
                            this.splashFragment = fragment
                        }

                        try {
                            supportFragmentManager.beginTransaction()
                                .replace(IdRes.splashContainer, splashFragment, "")
                                .commit()
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    } else {
                        // Reached when todayFirstColdLaunchTime equals curColdLaunchTime, so no
                        // splash is added and the home tab opens directly.
                        showMainFragment(true)
                    }
                } else {
                    //首次启动，读取设置请求状态
                    val appSettings = AppSettings.instOrNull()
                    // Without AppSettings there is nothing to wait for, so the main fragment is
                    // shown right away.
                    if (appSettings == null) {
                        showMainFragment(false)
                    } else {
                        when {
                            appSettings.isRequestSettingFinished -> {
                                showMainFragment(false)
                            }

                            else -> {
                                //第一次进入应用，等待设置请求结果通知后，再显示内容
                                appSettings.isOpenSettingRequestFinished.observe(this) {
                                    // Only a true value acts. All observers this activity holds on
                                    // that LiveData are removed first, so the main fragment is
                                    // added once.
                                    if (it) {
                                        appSettings.isOpenSettingRequestFinished.removeObservers(
                                            this
                                        )
                                        showMainFragment(false)
                                    }
                                }
                            }
                        }
                    }
                }
                // Attached on every non-recreate path, including those that added no splash;
                // removeSplashFragment is then a no-op.
                viewModel.splashRouterPath // 监听
                    .observe(this) {
                        when {
                            // A non-blank path is dispatched to the navigator, and the main
                            // fragment opens with homeTab false. A blank path opens it with
                            // homeTab true.
                            it.isNotBlank() -> {
                                removeSplashFragment()
                                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) //恢复布局限制
                                Navigator.instance.dispatch(it)
                                showMainFragment(false)
                            }
                            else -> {
                                removeSplashFragment()
                                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) //恢复布局限制
                                showMainFragment(true)
                            }
                        }
                    }
            }

            // Paired with the unregister in onDestroy. From then on, every foreground callback
            // reports a hot start.
            SdkManager.instance.register(appStateListener)

            // Used as the height of the SizedCoverDrawable and as the bottomView height for most
            // tabs in TabBackgroundUpdater.
            val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
            //更改背景时更改topView
            val statusBarCoverDrawable =
                StatusBarCoverDrawable(this, ColorRes2.bookshelfCover)

            val flavorCoverDrawable =
                FlavorCoverDrawable(this)

            val coverDrawable =
                ResourceCoverDrawable(this)

            val sizedCoverDrawable =
                SizedCoverDrawable(
                    this,
                    ScreenUtils.getScreenWidth(this),
                    statusBarHeight
                )

            val generatedCoverDrawable =
                GeneratedCoverDrawable(this, ScreenUtils.getScreenWidth(this))

            // One updater instance holds every drawable built above and swaps among them as
            // currentTab changes.
            viewModel.currentTab.observe(
                this, TabBackgroundUpdater(
                    binding,
                    statusBarHeight,
                    statusBarCoverDrawable,
                    this,
                    flavorCoverDrawable,
                    coverDrawable,
                    sizedCoverDrawable,
                    generatedCoverDrawable
                )
            )

            // Falls back to "EN-US" when MineProvider is absent or its language is null.
            language = MineProvider.insOrNull()?.language ?: "EN-US" //默认英文

            MineProvider.insOrNull()?.onLanguageChangeEvent()
                ?.observe(this) { it ->
                    if (language != it.language) {
                        // The toast appears only when the change came from the dialog; other
                        // sources switch silently.
                        if (it.fromDialog) {
                            val newToast = LocalizedStrings.getMultiString(
                                AppContext.context,
                                StringRes2.languageSwitched, it.language
                            )
                            ToastUtil.centerShow(newToast)
                        }

                        // 清理阅读本地数据
                        ReaderService.insOrNull()?.cleanContinueReadData()

                        // Set before switchLanguage, so if the switch recreates the activity,
                        // onSaveInstanceState stores the flag and the new onCreate skips the
                        // splash.
                        needRecreate = true
                        LanguageSwitcher.instance.switchLanguage(
                            this@MainActivity,
                            it.language
                        )

                        //更新网络请求的URL参数
                        http().notifyUrlParams()
                        // Updated last, so a repeated event for the same language is ignored.
                        language = it.language
                    }
                }

            MineProvider.insOrNull()?.selectLanguage(language)

            // After the language snapshot, so a language that the link sets is seen as a change.
            handleIntent(intent, "onCreate")

            // Both requests are sent on every onCreate, whichever screen was chosen above.
            viewModel.requestVipInfo()
            viewModel.requestBalance()
        }
    }

    /**
     * The listener is an inner object that refers to this activity; it is unregistered and the
     * field nulled.
     */
    override fun onDestroy() {
        super.onDestroy()
        SdkManager.instance.unregister(appStateListener)
        appStateListener = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // handleAppLink reads the intent property, not its argument, so the property must be
        // replaced before handleIntent runs.
        setIntent(intent)
        handleIntent(intent, "onNewIntent")
    }

    /**
     * 处理回跳
     * @param intent Intent
     * @param tag String
     */
    private fun handleIntent(intent: Intent?, tag: String) {
        // An in-app tab command and a push click both return early. A null intent, another source,
        // or an in-app intent with an unknown cmd all reach handleAppLink.
        if (intent != null) {
            val intentFrom = intent.getStringExtra("intent_from")
            when (intentFrom) {
                "intent_from_in_app" -> {
                    Logger.d("HANDLE_INTENT", "应用内跳转 $tag")
                    when (intent.getStringExtra("cmd")) {
                        "cmd_goto_tab" -> {
                            // Nothing happens when no main fragment exists yet, though the method
                            // still returns. A missing tab type defaults to "bookstore".
                            mainFragment?.gotoTab(
                                intent.getStringExtra("home_tab_type") ?: "bookstore"
                            )
                            return
                        }
                    }
                }

                "intent_from_push" -> {
                    Logger.d("HANDLE_INTENT", "push点击 $tag")
                    val pushId = intent.getStringExtra("push_id")
                    val pushTitle = intent.getStringExtra("push_title")
                    val msgType = intent.getStringExtra("msg_type")
                    val routType = intent.getStringExtra("rout_type")

                    // The scheme is dispatched only when it is not blank, but the click is tracked
                    // either way.
                    intent.getStringExtra("scheme")?.let { scheme ->
                        if (scheme.isNotBlank()) {
                            Navigator.instance.dispatch(scheme)
                        }
                    }
                    // Missing extras are sent as empty strings. The content field comes from
                    // decoding the route type together with the raw scheme.
                    JSONObject().apply {
                        putIfAbsent("push_name", pushTitle ?: "")
                        putIfAbsent("push_id", pushId ?: "")
                        putIfAbsent("push_type", msgType ?: "")
                        putIfAbsent(
                            "content",
                            PushProvider.instOrNull()?.decodePushContent(
                                routType, intent.getStringExtra("scheme")
                            ) ?: ""
                        )
                    }.also { jsonObj ->
                        doTrackEvent("click_push", jsonObj)
                    }
                    return
                }
            }
        }
        handleAppLink(tag)
    }

    /**
     * 处理外链
     */
    private fun handleAppLink(tag: String?) {
        // Each call builds a new AppLinkHandler; the same intent then also goes to the Facebook
        // deep-link manager.
        Logger.d("HANDLE_INTENT", "处理外链 $tag")
        val appLinkHandler = AppLinkHandler()
        // The activity's intent property: onNewIntent sets it to the intent it was given.
        appLinkHandler.handleAppLink(intent)
        FacebookDeepLinkManager.instance.handleDeepLinkWithFacebook(this, intent)
    }

    /**
     * 初始化Push
     */
    private fun initPush() {
        // Both calls are skipped when no PushProvider is present.
        PushProvider.instOrNull()?.createNotifyChannel(this@MainActivity)
        PushProvider.instOrNull()?.updatePushToken("MainActivity")
    }

    /**
     * 显示首页内容
     */
    private fun showMainFragment(homeTab: Boolean) {
        // A new instance is built on every call and replaces whatever sits in mainContainer under
        // the tag "main_fragment"; the field always points at the newest one.
        mainFragment = MainFragment.newInstance(homeTab)
        try {
            mainFragment?.let {
                supportFragmentManager.beginTransaction()
                    .replace(IdRes.mainContainer, it, "main_fragment")
                    .commit()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * 页面上报
     */
    override fun onResume() {
        super.onResume()

        //页面初始化完成后上报启动结束
        reportColdLaunch()
    }

    private fun reportColdLaunch() {
        // The guard makes only the first onResume report. For example, if curColdLaunchTime is
        // 10,000 and the clock reads 12,500, the reported launchTime is 2,500 ms.
        if (!hasReportedColdLaunch) {
            hasReportedColdLaunch = true
            val launchTime =
                AppConfig.instance.run { System.currentTimeMillis() - curColdLaunchTime }
            LaunchTimeTechEvent(AppConfig.instance.isFirstLaunch, launchTime).report()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The flag is written only while a language switch is pending; onCreate resets
        // needRecreate afterwards.
        if (needRecreate) {
            outState.putBoolean("language_recreate_flag", true)
        }
    }

    /**
     * The main fragment is removed before super.recreate, and onCreate's recreate branch then adds
     * a new MainFragment. A failed commit is only printed.
     */
    override fun recreate() {
        (mainFragment)?.let {
            try {
                supportFragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
        super.recreate()
    }

    /**
     * app状态通知回调接口
     */
    private var appStateListener: SdkManager.Listener? = object : SdkManager.Listener {
        override fun onForeground() {
            // The event is forwarded only to a fragment that is attached, because showMainFragment
            // sets the field before its commit.
            if (mainFragment?.isAdded == true) {
                mainFragment?.onForeground()
            }
            // Each return to the foreground reports init_app with start type "hot", while the cold
            // start is reported from onCreate.
            trackInitApp("hot")
        }

        override fun onBackground() {}
    }

    /**
     * 焦点变化回调
     * @param hasFocus Boolean
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The clipboard is checked on every gain of focus, not just once.
        if (hasFocus) {
            //处理剪切板深链
            ClipboardDeepLinkManager.instance.handleDeepLinkWithClipBoard(this)
        }
    }

    /**
     * 冷启动上报
     */
    private fun trackColdStart() {
        val startType = AppConfig.instance.startType
        if (startType == "cold") {
            trackInitApp(startType)
        }
    }

    /**
     * 初始化上报
     * @param type String
     */
    private fun trackInitApp(type: String) {
        // This may be null when PermissionManager is absent. The same value goes under both
        // push-permission keys.
        val isOpenPushPermission =
            PermissionManager.instOrNull()?.hasNotifyPermission(this)
        JSONObject().apply {
            putIfAbsent("is_first", AppConfig.instance.isFirstLaunch)
            putIfAbsent("start_type", type)
            putIfAbsent("start_source", "")
            putIfAbsent("push_limitation", isOpenPushPermission)
            //推送权限：false代表未打开
            putIfAbsent("is_open_push_permission", isOpenPushPermission)
        }.also { jsonObj ->
            doTrackEvent("init_app", jsonObj, false)
        }
    }

    /**
     * 标签切换时更新顶部背景与状态栏字体颜色
     */
    private class TabBackgroundUpdater(
        private val binding: ConstraintFramesBinding,
        private val statusBarHeight: Int,
        private val statusBarCoverDrawable: StatusBarCoverDrawable,
        private val activity: MainActivity,
        private val flavorCoverDrawable: FlavorCoverDrawable,
        private val coverDrawable: ResourceCoverDrawable,
        private val sizedCoverDrawable: SizedCoverDrawable,
        private val generatedCoverDrawable: GeneratedCoverDrawable
    ) : Observer<String?> {

        /**
         * Every tab except "vip" sets bottomView to the status bar height. "vip" uses 1 dp and a
         * color resource instead. Unknown values, including null, leave the views and the bar
         * unchanged.
         */
        override fun onChanged(value: String?) {
            when (value) {
                "bookstore" -> {
                    binding.bottomView.layoutParams.height = statusBarHeight
                    binding.topView.background = flavorCoverDrawable
                    ImmersionBar.with(activity).statusBarDarkFont(true).init()
                }

                "bookshelf" -> {
                    binding.bottomView.layoutParams.height = statusBarHeight
                    binding.topView.background = statusBarCoverDrawable
                    ImmersionBar.with(activity).statusBarDarkFont(true).init()
                }

                "mine" -> {
                    binding.bottomView.layoutParams.height = statusBarHeight
                    binding.topView.background = generatedCoverDrawable
                    ImmersionBar.with(activity).statusBarDarkFont(false).init()
                }

                "reward" -> {
                    binding.bottomView.layoutParams.height = statusBarHeight
                    // The "reward" tab picks both its background and its status bar font shade
                    // from isSafeAudit.
                    if (PutUserStyle.instance.isSafeAudit()) {
                        binding.topView.background = coverDrawable
                        ImmersionBar.with(activity).statusBarDarkFont(true).init()
                    } else {
                        binding.topView.background = sizedCoverDrawable
                        ImmersionBar.with(activity).statusBarDarkFont(false).init()
                    }
                }

                "vip" -> {
                    binding.bottomView.layoutParams.height = ViewUtils.dpToPx(1)
                    binding.topView.setBackgroundResource(ColorRes2.vipTopBackground)
                    ImmersionBar.with(activity).statusBarDarkFont(false).init()
                }

                else -> {}
            }
        }
    }
}
