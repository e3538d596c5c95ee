/*
 * Wraps the AppLovin MAX SDK to run two rewarded ads, a general one and a chapter one, from a
 * single process-wide object. init starts the SDK and watches activity creation. The first live
 * activity creates both ads and starts loading them, waiting for SDK initialization if it is not
 * done yet. A shared listener class stores loaded ads, retries failed loads with backoff and
 * reloads after each show. showAd picks the ad by position and either shows it at once or waits
 * behind a loading dialog; every load, show and click is sent both as tech events and as analytics
 * JSON built by reportAd.
 */
package ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ads.techevent.AdClickTechEvent
import app.ads.techevent.AdHideTechEvent
import app.ads.techevent.AdInitTechEvent
import app.ads.techevent.AdLoadFailureTechEvent
import app.ads.techevent.AdLoadedTechEvent
import app.ads.techevent.AdShowFailureTechEvent
import app.ads.techevent.AdShowSuccessTechEvent
import app.ads.techevent.AdShowTechEvent
import app.ads.techevent.AdStartLoadTechEvent
import app.ads.techevent.AdUserRewardTechEvent
import app.ads.techevent.AdWillShowTechEvent
import app.common.view.AppInfo
import app.common.view.isMainThread
import app.dialog3.LoadingDialogFragment
import app.event2.EventTrace
import app.res.ids.StringResIds
import app.settings.AppSettings
import analytics.AnalyticsManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.torbedor.valrovel.ads.repo.AdRepo
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import log.Logger

object MaxAdManager {
    private var sdk: AppLovinSdk? = null
    private var rewardAd: MaxRewardedAd? = null
    private var chapterRewardAd: MaxRewardedAd? = null
    /**
     * Counts consecutive failed loads and is shared by both ads. A successful load of either ad
     * resets it to zero. It is sent as the attempt number in load events and analytics.
     */
    var retryAttempt = 0.0
    private var initCallback: (() -> Unit)? = null
    /**
     * showAd sets this to its caller's listener. It is invoked with the outcome on hide, on
     * display failure, or on any path in showAd that gives up.
     */
    var resultListener: ((Boolean) -> Unit)? = null
    /**
     * Reset to false by each showAd and set to true by onUserRewarded, so onAdHidden reports
     * whether this particular show earned the reward.
     */
    private var rewarded = false
    /**
     * Holds the last loaded ad of each kind and is cleared on hide or load failure. A non-null
     * value therefore means a loaded, unshown ad for hasMaxAd and reportAd.
     */
    private var adMaxAd: MaxAd? = null
    private var chapterMaxAd: MaxAd? = null
    /**
     * Stays off until the SDK finishes initializing, so log prints nothing before then.
     */
    var debugLog = false
    /**
     * Held weakly, so this object does not keep the activity alive. Ads are created with the
     * accepted activity as their context.
     */
    var weakActivity = WeakReference<Activity>(null)
        set(ref) {
            // Only the first live activity is kept: later assignments are ignored until the held
            // activity finishes, is destroyed or is garbage collected. The first one accepted also
            // creates the ads if none exist yet.
            if (field.get()?.let { !it.isFinishing && !it.isDestroyed } == true) return
            // A reference that is already cleared changes nothing.
            val activity = ref.get() ?: return
            field = ref
            if (rewardAd == null) {
                createRewardedAd(activity)
            }
        }
    /**
     * Sent as trigger_conditions in every analytics payload. Nothing in this object assigns it, so
     * it keeps whatever callers set.
     */
    var position = ""
    /**
     * Holds the kind of the last failure, set by onAdLoadFailed or onAdDisplayFailed. It is
     * reported as ad_error_type only when no ad is loaded.
     */
    private var errorType = ""
    /**
     * Copied from showAd's argument and attached to display and reward events, so these can be
     * matched to one play.
     */
    private var playUuid = ""

    /**
     * Must run before activities are created, because the lifecycle callbacks registered here hand
     * activities to weakActivity and so trigger ad creation. The SDK key comes from a string
     * resource, and initialization finishes asynchronously in onSdkInitialized.
     */
    fun init(application: Application) {
        val builder =
            AppLovinSdkInitializationConfiguration.builder(application.getString(StringResIds.stringId), application).setMediationProvider("max")
        val sdk = AppLovinSdk.getInstance(application)
        sdk.initialize(builder.build()) {
            onSdkInitialized(it)
        }
        this.sdk = sdk
        registerLifecycleCallbacks(application)
    }

    private fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        log("init: success ---> test mode enabled = ${configuration.isTestModeEnabled}")
        // Runs the ad creation that createRewardedAd deferred while the SDK was not ready. This is
        // null if no activity arrived before initialization finished.
        initCallback?.invoke()
        EventTrace.report(AdInitTechEvent())
        debugLog = true
    }

    /**
     * Has no SDK effect before init, because sdk is still null.
     */
    fun setUserId(userId: String) {
        sdk?.setUserIdentifier(userId)
        log("setUserId: $userId")
    }

    fun showDebugView() {
        sdk?.run {
            if (isInitialized) {
                showMediationDebugger()
            }
        }
    }

    private fun registerLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, savedInstanceState: Bundle) {
            }

            override fun onActivityResumed(activity: Activity) {
                // Do nothing.
            }

            override fun onActivityPaused(activity: Activity) {
                // Do nothing.
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Do nothing.
            }

            // Every created activity is offered to weakActivity, and its setter decides whether to
            // keep it.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                weakActivity = WeakReference(activity)
            }
        })
    }

    /**
     * Only one deferred creation is held. A second call before initialization replaces the earlier
     * closure and its activity.
     */
    private fun createRewardedAd(context: Activity) {
        if (sdk?.isInitialized == true) {
            log("createRewardedAd: sdk.isInitialized = true")
            createAds(context)
        } else {
            // Defer creation until the SDK has finished initializing
            log("createRewardedAd: sdk.isInitialized = false")
            initCallback = { createAds(context) }
        }
    }

    /**
     * A missing settings instance yields empty ad unit ids. Any exception is only logged, which
     * leaves the ad fields as they were before the failing call.
     */
    private fun createAds(context: Activity) {
        try {
            val adUnitId = AppSettings.instOrNull()?.rewardId ?: ""
            rewardAd = MaxRewardedAd.getInstance(adUnitId, context)
            val chapterAdUnitId = AppSettings.instOrNull()?.chapterRewardId ?: ""
            chapterRewardAd = MaxRewardedAd.getInstance(chapterAdUnitId, context)
            rewardAd?.setRevenueListener {
                onRevenuePaid(it)
            }
            // Each ad gets its own listener instance, whose flag routes callbacks to the matching
            // stored MaxAd and reload path.
            rewardAd?.setListener(RewardListener(false))
            chapterRewardAd?.setListener(RewardListener(true))
            loadBothAds()
        } catch (e: Exception) {
            Logger.d("MaxAdManager", e.message ?: "")
        }
    }

    /**
     * Starts the first load of each ad. Each load sends an analytics load event and a tech event
     * that carries the current retry count.
     */
    private fun loadBothAds() {
        rewardAd?.let {
            it.loadAd()
            reportAdEvent("task_ad_load", false)
            EventTrace.report(AdStartLoadTechEvent(retryAttempt.toInt(), it.adUnitId, "reward"))
        }
        chapterRewardAd?.let {
            it.loadAd()
            reportAdEvent("task_ad_load", true)
            EventTrace.report(AdStartLoadTechEvent(retryAttempt.toInt(), it.adUnitId, "reward"))
        }
    }

    /**
     * Handles SDK callbacks for one ad. isChapter selects which stored MaxAd and which reload path
     * are touched, while retryAttempt, rewarded, errorType and resultListener are shared by both
     * instances.
     */
    private class RewardListener(val isChapter: Boolean) : MaxRewardedAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            EventTrace.report(AdLoadedTechEvent(ad.adUnitId, "reward"))
            // A success by either ad ends the backoff sequence for both.
            retryAttempt = 0.0
            if (isChapter) {
                chapterMaxAd = ad
            } else {
                adMaxAd = ad
            }
            reportAdEvent("task_ad_load_result", isChapter)
            log("onAdLoaded: renew ${ad.networkName} {${ad.creativeId}} $ad")
        }

        override fun onAdDisplayed(ad: MaxAd) {
            reportAdEvent("task_ad_expose", isChapter)
            EventTrace.report(AdShowSuccessTechEvent(ad.placement, ad.adUnitId, "reward", ad.creativeId ?: "", isChapter, playUuid))
            log("onAdDisplayed: ${ad.revenue} ${ad.revenuePrecision} $playUuid")
        }

        /**
         * The listener receives rewarded as set during this show. The ad is then cleared and
         * reloaded so that a fresh one is loading for the next show.
         */
        override fun onAdHidden(ad: MaxAd) {
            log("onAdHidden: ")
            EventTrace.report(AdHideTechEvent(ad.placement, ad.adUnitId, "reward"))
            resultListener?.invoke(rewarded)
            if (isChapter) {
                chapterMaxAd = null
            } else {
                adMaxAd = null
            }
            reloadAds(isChapter)
        }

        override fun onAdClicked(ad: MaxAd) {
            reportAdEvent("task_ad_click", isChapter)
            EventTrace.report(AdClickTechEvent(ad.placement, ad.adUnitId, "reward"))
            log("onAdClicked: ")
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            EventTrace.report(AdLoadFailureTechEvent(adUnitId, "reward", error.code.toString()))
            errorType = "请求失败"
            reportAdEvent("task_ad_load_result", isChapter)
            if (isChapter) {
                chapterMaxAd = null
            } else {
                adMaxAd = null
            }
            // After six consecutive failures the counter resets and no retry is scheduled. For
            // example, on the first failure 0 becomes 1 and a retry follows in 2 s; on the sixth,
            // 5 becomes 6 and the retry follows in 64 s; on the seventh, 6 >= 6 and the sequence
            // stops.
            if (retryAttempt >= 6.0) {
                retryAttempt = 0.0
                return
            }
            retryAttempt++
            // Exponential backoff, capped at 2^6 seconds
            val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(retryAttempt.coerceAtMost(6.0)).toLong())
            // The no-argument Handler binds to the calling thread's looper, so the retry runs on
            // the thread that delivered the failure.
            Handler().postDelayed({ reloadAds(isChapter) }, delayMillis)
            log("onAdLoadFailed: ${error.message}")
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            EventTrace.report(AdShowFailureTechEvent(ad.placement, ad.adUnitId, "reward", error.code.toString()))
            errorType = "无广告填充"
            reportAdEvent("task_ad_load_result", isChapter)
            reloadAds(isChapter)
            log("onAdDisplayFailed: ${error.message}")
            // The waiting caller learns of the failure here, after a reload has already been
            // started.
            resultListener?.invoke(false)
        }

        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            EventTrace.report(AdUserRewardTechEvent(ad.placement, ad.adUnitId, "reward", ad.creativeId ?: "", isChapter, playUuid))
            log("onUserRewarded: ${reward.amount} + ${reward.label} $playUuid")
            rewarded = true
        }
    }

    /**
     * When chapter ads are off for this flavor, a chapter reload falls through to the general ad.
     * This matches the choice made by getChapterRewardAd.
     */
    private fun reloadAds(isChapter: Boolean) {
        if (isChapter && hasChapterReward()) {
            chapterRewardAd?.let {
                it.loadAd()
                reportAdEvent("task_ad_load", true)
                EventTrace.report(AdStartLoadTechEvent(retryAttempt.toInt(), it.adUnitId, "reward"))
            }
        } else {
            rewardAd?.let {
                it.loadAd()
                reportAdEvent("task_ad_load", false)
                EventTrace.report(AdStartLoadTechEvent(retryAttempt.toInt(), it.adUnitId, "reward"))
            }
        }
    }

    private fun onRevenuePaid(ad: MaxAd) {
    }

    private fun recreateOnUiThread(context: Activity) {
        doRecreated(context)
    }

    private fun notifyResultFailed() {
        resultListener?.invoke(false)
    }

    /**
     * Does nothing when no live activity is held. Otherwise recreation always runs on the main
     * thread, and is posted there if this is called from another thread.
     */
    fun reCreateAd() {
        val context = weakActivity.get() ?: return
        if (Thread.currentThread().isMainThread()) {
            doRecreated(context)
        } else {
            context.runOnUiThread { recreateOnUiThread(context) }
        }
    }

    /**
     * Destroys both ads before building new ones. createRewardedAd then replaces the fields,
     * either at once or after SDK initialization.
     */
    fun doRecreated(context: Activity) {
        chapterRewardAd?.destroy()
        rewardAd?.destroy()
        createRewardedAd(context)
    }

    fun showAd(
        position: String? = null,
        listener: ((Boolean) -> Unit)? = null,
        fragment: Fragment? = null,
        playUUid: String = "",
    ) {
        // With no ad object yet (SDK not initialized, or creation failed) the show fails at once.
        val ad = getRewardAd(position) ?: run {
            listener?.invoke(false)
            return
        }
        // Per-show state is set before any show path, so callbacks from this show see this
        // caller's listener and a fresh rewarded flag.
        playUuid = playUUid
        val chapter = isChapterAd(position)
        EventTrace.report(AdWillShowTechEvent(position, ad.adUnitId, "reward"))
        rewarded = false
        resultListener = listener
        // The timeout is in seconds. A value of 0, or a missing settings instance, means no
        // waiting, so an unready ad fails at once.
        val timeout = AppSettings.instOrNull()?.timeout ?: 0
        if (ad.isReady) {
            showRewardedAd(position, false)
        } else if (timeout > 0) {
            // A given fragment supplies both the context and its child manager. Otherwise the held
            // activity must be a FragmentActivity.
            val context = fragment?.context ?: weakActivity.get() as? FragmentActivity
            val manager = fragment?.childFragmentManager ?: (weakActivity.get() as? FragmentActivity)?.supportFragmentManager
            if (context == null) {
                notifyResultFailed()
                return
            }
            if (manager != null) {
                reloadAds(chapter)
                val dialog = LoadingDialogFragment()
                dialog.show(manager, "adDialog")
                // Wait up to the configured timeout for the ad to become ready
                val countDownTimer = object : CountDownTimer((timeout * 1000).toLong(), 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        log("CountDownTimer: onTick-->$millisUntilFinished")
                        if (ad.isReady) {
                            dialog.dismiss()
                            showRewardedAd(position, true)
                            cancel()
                        }
                    }

                    // Makes one last readiness check at expiry, and the dialog is dismissed either
                    // way.
                    override fun onFinish() {
                        log("CountDownTimer: onFinish")
                        if (ad.isReady) {
                            showRewardedAd(position, true)
                        } else {
                            notifyResultFailed()
                        }
                        dialog.dismiss()
                    }
                }
                countDownTimer.start()
            } else {
                notifyResultFailed()
            }
        } else {
            notifyResultFailed()
        }
    }

    /**
     * force records whether the show followed a wait. The position is passed to the SDK as the
     * placement.
     */
    private fun showRewardedAd(position: String?, force: Boolean) {
        getRewardAd(position)?.let {
            EventTrace.report(AdShowTechEvent(position, it.adUnitId, "reward", force))
            getRewardAd(position)?.showAd(position)
        }
    }

    /**
     * Only the exact position "ad_type_reward_chapter" selects the chapter ad, and only where
     * hasChapterReward is true. A null or any other position gets the general ad.
     */
    fun getRewardAd(position: String?): MaxRewardedAd? {
        return getChapterRewardAd(isChapterAd(position))
    }

    fun getChapterRewardAd(isChapter: Boolean): MaxRewardedAd? {
        return if (isChapter && hasChapterReward()) chapterRewardAd else rewardAd
    }

    /**
     * Chapter ads are enabled for two build flavors only. In any other flavor, every chapter
     * request maps to the general ad and its stored MaxAd.
     */
    fun hasChapterReward(): Boolean {
        val flavor = AppInfo.flavor
        return flavor == "moonstories" || flavor == "novelpack"
    }

    fun isChapterAd(position: String?): Boolean {
        return "ad_type_reward_chapter" == position
    }

    /**
     * Returns the creative id of the loaded ad, or an empty string when no ad is loaded.
     */
    fun getAdId(isChapter: Boolean = false): String {
        val data = getChapterMaxAd(isChapter) ?: return ""
        return data.creativeId ?: ""
    }

    fun getAdUnitId(isChapter: Boolean = false): String {
        val data = getChapterRewardAd(isChapter) ?: return ""
        return data.adUnitId ?: ""
    }

    fun adEcpm(isChapter: Boolean): String {
        val data = getChapterMaxAd(isChapter)
        val revenue = data?.revenue ?: 0.0
        return String.format(Locale.US, "%.5f", revenue)
    }

    fun maxAdSource(isChapter: Boolean): String {
        val data = getChapterMaxAd(isChapter)
        return data?.networkName ?: ""
    }

    fun getChapterMaxAd(isChapter: Boolean = false): MaxAd? {
        return if (isChapter && hasChapterReward()) chapterMaxAd else adMaxAd
    }

    fun hasMaxAd(isChapter: Boolean = false): Boolean {
        return getChapterMaxAd(isChapter) != null
    }

    /**
     * Keeps any value the caller already put in the JSON. Put errors are swallowed, so one bad
     * value does not stop the remaining keys.
     */
    private fun JSONObject.putIfAbsent(key: String, value: Any?) {
        if (has(key)) return
        try {
            put(key, value)
        } catch (e: Throwable) {
            // ignore
        }
    }

    /**
     * ad_amount is the attempt number as a Double, for example 1.0 with no failures and 3.0 after
     * two consecutive failures. is_ad_retry is true whenever a failure count is pending. The ad
     * details are added only when a loaded ad exists; otherwise the last errorType is sent.
     */
    fun reportAd(json: JSONObject?, isChapter: Boolean = false) {
        val hasAd = hasMaxAd(isChapter)
        json?.run {
            putIfAbsent("ad_state", hasAd)
            if (hasAd) {
                putIfAbsent("ad_id", getAdUnitId(isChapter))
                putIfAbsent("ad_ecpm", adEcpm(isChapter).toDouble())
                putIfAbsent("ad_source", maxAdSource(isChapter))
                putIfAbsent("ad_error_type", "")
            } else {
                putIfAbsent("ad_error_type", errorType)
            }
            putIfAbsent("ad_platform", "Max")
            putIfAbsent("ad_amount", retryAttempt + 1)
            putIfAbsent("ad_request_type", "预下载")
            putIfAbsent("ad_type", "Reward")
            putIfAbsent("is_ad_retry", retryAttempt > 0.0)
            putIfAbsent("trigger_conditions", position)
        }
    }

    /**
     * Builds a fresh payload for the chosen ad and sends it under the given event name.
     */
    fun reportAdEvent(eventName: String, isChapter: Boolean = false) {
        val json = JSONObject()
        reportAd(json, isChapter)
        AnalyticsManager.trackEvent(eventName, json)
    }

    /**
     * Queries the reward on the IO dispatcher and delivers the result to the callback on the main
     * thread. Each call starts its own coroutine scope.
     */
    fun getAdReward(taskType: String, taskId: String, behavior: String, resultCallback: ((Boolean) -> Unit)?) {
        CoroutineScope(Dispatchers.Main).launch {
            val data = withContext(Dispatchers.IO) {
                val adRepo = AdRepo()
                return@withContext (adRepo.getAdReward(taskType, taskId, behavior))
            }
            resultCallback?.invoke(data)
        }
    }

    /**
     * Writes through Logger under one fixed tag, gated by debugLog.
     */
    fun log(msg: String) {
        if (debugLog) {
            Logger.d("MaxAdManager", msg)
        }
    }
}
