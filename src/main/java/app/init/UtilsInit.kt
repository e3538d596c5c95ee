/*
 * Performs one-time app startup when initInner runs. It copies build details from the common
 * AppInfo into the device AppInfo, sets a main-looper Handler, and initializes AppContext, storage
 * paths and the logger. It then starts the SDK and registers a lifecycle callback, which removes
 * itself through AppContext on the first activity creation, so AppContext.init must run before it.
 * The screen check finishes later on an IO coroutine.
 */
package app.init

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.book2.LayoutHelper
import app.common.view.AppInfo as IAppInfo
import app.device.AppContext
import app.device.AppInfo
import app.device.AppUtil
import app.device.SdkManager
import app.device.StoragePaths
import com.torbedor.utils.LOG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import startup.BaseInitializer

object UtilsInit : BaseInitializer() {
    private fun onLogEvent(
        tag: String,
        msg: String,
        level: LOG.LEVEL
    ) {
    }

    // Unregisters itself once the first activity has been created
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? =
        object : Application.ActivityLifecycleCallbacks {
            // Runs once: it removes this callback and clears the field, so later activity
            // creations are not observed.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                AppContext.context.unregisterActivityLifecycleCallbacks(this)
                lifecycleCallbacks = null
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }

    private fun initKsModule(application: Application) {
        SdkManager.instance.init(application)
        // Registered after the SDK init; the field stays non-null only until the first activity is
        // created.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun initAppInfo() {
        AppInfo.packageName = IAppInfo.packageName
        AppInfo.versionCode = IAppInfo.versionCode.toInt()
        AppInfo.versionName = IAppInfo.versionName
        AppInfo.debug = IAppInfo.debug()
        AppInfo.dgConfig = IAppInfo.dgConfig
        AppInfo.customerId = IAppInfo.customerId
    }

    private fun initLogger() {
        LOG.init(IAppInfo.logDebug)
        // Every log event is passed on to onLogEvent with its tag, text and level.
        LOG.setLogMonitor { tag: String, info: String, level: LOG.LEVEL ->
            onLogEvent(tag, info, level)
        }
    }

    override fun initInner(app: Application) {
        initAppInfo()
        AppUtil.currentHandler = Handler(Looper.getMainLooper())
        AppContext.init(app)
        // Set before StoragePaths.init() is called on the next line.
        StoragePaths.appDirName = IAppInfo.folderName
        StoragePaths.init()
        initLogger()
        initKsModule(app)
        // Runs on the IO dispatcher, so mIsDiffScreen may not be set yet when initInner returns.
        CoroutineScope(Dispatchers.IO).launch {
            LayoutHelper.mIsDiffScreen = LayoutHelper.isDiffScreen()
        }
    }

}
