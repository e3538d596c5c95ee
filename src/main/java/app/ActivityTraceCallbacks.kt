/*
 * Reports Activity lifecycle events to ActivityAgent.onTrace, keyed by the activity's
 * localClassName and a lifecycle method name. Create, start and resume each emit a true call
 * immediately followed by a false call, with no work in between. Pause, stop, save-state and
 * destroy emit nothing.
 */
package app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

// 监听 APP 所有 Activity 的生命周期方法的回调，并将回调插入对应 Activity 生命周期方法
class ActivityTraceCallbacks internal constructor() : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityAgent.onTrace(activity.localClassName, "onCreate", true)
        ActivityAgent.onTrace(activity.localClassName, "onCreate", false)
    }

    override fun onActivityStarted(activity: Activity) {
        ActivityAgent.onTrace(activity.localClassName, "onStart", true)
        ActivityAgent.onTrace(activity.localClassName, "onStart", false)
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityAgent.onTrace(activity.localClassName, "onResume", true)
        ActivityAgent.onTrace(activity.localClassName, "onResume", false)
        // onWindowFocusChanged gets only a true call; this class never sends the matching false.
        ActivityAgent.onTrace(activity.localClassName, "onWindowFocusChanged", true)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
