/*
 * Starts two monitoring SDKs when the startup framework calls initInner: crash monitoring and the
 * APM Insight performance monitors. initInner moves to an IO coroutine. There it builds and starts
 * the crash monitor, stores it in monitorCrash, and then hands APM Insight setup to the main
 * thread. Both SDK configs take the same app id, token and channel from AppInfo. Both read the
 * user id through small callback classes that report the current account name and leave the other
 * ids null.
 */
package app.apm

import android.app.Application
import android.os.Looper
import app.common.view.AppInfo
import app.util.runOnUiThread
import com.apm.insight.AttachUserData
import com.apm.insight.CrashType
import com.apm.insight.ExitType
import com.apm.insight.MonitorCrash
import com.apm.insight.log.VLog
import com.bytedance.apm.insight.ApmInsight
import com.bytedance.apm.insight.ApmInsightInitConfig
import com.bytedance.apm.insight.IDynamicParams
import com.torbedor.valrovel.common.account.AccountUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import startup.BaseInitializer

object ApmInit : BaseInitializer() {
    /**
     * Makes initApmInsight run its body at most once. It is set only after both init calls return, so a
     * throw leaves it false.
     */
    private var apmInsightInitialized = false
    /**
     * Null until the IO coroutine in initInner has run initCrashMonitor, so code that reads it
     * right after startup may still see null.
     */
    var monitorCrash: MonitorCrash? = null

    private fun initApmInsight(application: Application) {
        if (!apmInsightInitialized) {
            // The channel is the customer id in published builds and the literal "debug"
            // otherwise. initCrashMonitor uses the same rule, so both SDKs report under one
            // channel.
            val config = ApmInsightInitConfig.builder()
                .aid(AppInfo.apmAppId)
                .token(AppInfo.apmAppToken)
                .blockDetect(true)
                .seriousBlockDetect(true)
                .fpsMonitor(true)
                .enableWebViewMonitor(true)
                .memoryMonitor(true)
                .batteryMonitor(true)
                .cpuMonitor(true)
                .diskMonitor(true)
                .trafficMonitor(true)
                .debugMode(AppInfo.debug())
                .channel(if (AppInfo.publish()) AppInfo.customerId else "debug")
                .enableLogRecovery(true)
                .operateMonitor(true)
                .pageMonitor(true)
                .netMonitor(true)
                .enableAPMPlusLocalLog(true)
                .setDynamicParams(ApmDynamicParams())
                .build()
            ApmInsight.getInstance().init(application, config)
            VLog.init(application, 20)
            apmInsightInitialized = true
        }
    }

    /**
     * Has no once-flag of its own, so every run of initInner calls MonitorCrash.init again and
     * replaces monitorCrash.
     */
    private fun initCrashMonitor(application: Application) {
        monitorCrash = MonitorCrash.init(
            application, MonitorCrash.Config.app(AppInfo.apmAppId)
                .token(AppInfo.apmAppToken)
                .versionCode(AppInfo.versionCode.toLong())
                .versionName(AppInfo.versionName)
                .channel(if (AppInfo.publish()) AppInfo.customerId else "debug")
                .dynamicParams(CrashDynamicParams())
                .customData(CrashUserData())
                .exitType(ExitType.EXCEPTION)
                .enableApmPlusLog(true)
                .autoStart(true)
                .build()
        )
    }

    override fun initInner(app: Application) {
        // On an IO worker Looper.myLooper() is not the main looper, so initApmInsight always goes through
        // runOnUiThread here. initCrashMonitor itself runs on the IO thread.
        GlobalScope.launch(Dispatchers.IO) {
            // The crash monitor starts before the APM Insight work is queued, so crash capture
            // does not wait for the main thread to be free.
            initCrashMonitor(app)
            // ApmInsight 需在主线程初始化
            if (Looper.myLooper() == Looper.getMainLooper()) {
                initApmInsight(app)
            } else {
                runOnUiThread { initApmInsight(app) }
            }
        }
    }

    private class ApmDynamicParams : IDynamicParams() {
        override fun getAbSdkVersion(): String? {
            return null
        }

        /**
         * Looked up on each call rather than stored in this class.
         */
        override fun getUserId(): String {
            return AccountUtil.account().name
        }

        override fun getSsid(): String? {
            return null
        }

        override fun getDid(): String? {
            return null
        }

        override fun getUserUniqueID(): String? {
            return null
        }
    }

    private class CrashDynamicParams : MonitorCrash.Config.IDynamicParams {
        override fun getUserId(): String {
            return AccountUtil.account().name
        }

        override fun getDid(): String? {
            return null
        }
    }

    /**
     * Returns a fresh empty map, so no custom key-value data is attached for any crash type.
     */
    private class CrashUserData : AttachUserData {
        override fun getUserData(crashType: CrashType?): Map<String, String?> {
            return LinkedHashMap()
        }
    }
}
