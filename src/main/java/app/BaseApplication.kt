/*
 * Base Application that wraps its construction, attachBaseContext and onCreate in paired
 * AppAgent.onTrace calls, true before and false after. It gives subclasses open hooks that run
 * inside each pair. onCreate also registers ActivityTraceCallbacks, so activity tracing begins
 * there.
 */
package app

import android.app.Application
import android.content.Context
import com.bytedance.apm.agent.v2.InstructOperationSwitch
import com.bytedance.apm.agent.v2.instrumentation.AppAgent

// region BaseApplication

open class BaseApplication : Application() {
    init {
        InstructOperationSwitch.sPageLoadSwitch = true
        AppAgent.onTrace("<init>", true)
        AppAgent.onTrace("<init>", false)
    }

    open fun attachBaseContextInitialization(base: Context?) {
    }

    override fun attachBaseContext(base: Context?) {
        AppAgent.onTrace("attachBaseContext", true)
        super.attachBaseContext(base)
        // Runs after super, so the base context is already attached when the hook sees it.
        attachBaseContextInitialization(base)
        AppAgent.onTrace("attachBaseContext", false)
    }

    open fun onCreateInitialization() {

    }

    override fun onCreate() {
        AppAgent.onTrace("onCreate", true)
        super.onCreate()
        onCreateInitialization()
        // 注册一个 ActivityLifecycleCallbacks，它可以监听到所有 Activity 的生命周期方法回调
        registerActivityLifecycleCallbacks(ActivityTraceCallbacks())
        AppAgent.onTrace("onCreate", false)
    }
}
// endregion
