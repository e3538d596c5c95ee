package startup

import android.app.Application
import app.apm.ApmInit
import app.common.view.AppInfo
import app.deeplink2.DeepLinkInitializer
import app.device.ActivityTracker
import app.init.UtilsInit
import app.init.store.StoreInit
import app.init2.AccountInit
import app.init4.OpenSettingsInit
import app.order.OrderCompensationInitializer
import app.reader5.ReaderInitializer
import app.risk.RiskSdkInitializer
import app.route3.RouteInitializer
import app.startup.StartupInitializer
import app.startup2.AppStartup
import app.tracking2.TechTrackModule
import com.torbedor.valrovel.EvaAppInfoProvider
import com.torbedor.valrovel.init.http.HttpInit
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import app.bootstrap.AppInitializer as ApiInterceptorInit
import app.init3.AppInitializer as NetAndInnerBookInit

/**
 * Runs the app's start from Application.onCreate: sets the app-info provider, tracks activities,
 * then runs each initializer once, each after the ones it needs. Also holds the id of this run of
 * the process and the running number of the events it reports.
 */
object AppInitializer {
    private val sessionId: String = UUID.randomUUID().toString()
    private val incrementId = AtomicLong(0)

    fun getSessionId(): String = sessionId

    /**
     * The next event number; each call gets a new one.
     */
    fun getIncrementIdAndIncrement(): Long = incrementId.getAndIncrement()

    fun init(app: Application) {
        AppInfo.provider = EvaAppInfoProvider(app)
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance())
        listOf(
            AppStartup,              // preferences (the app-info provider reads the debug settings)
            UtilsInit,               // AppInfo copy, AppContext, storage dirs, log, foreground state
            ApmInit,                 // crash and performance monitor, as early as it can run
            ApiInterceptorInit,      // request interceptors, before the network is configured
            HttpInit,                // network client, public params, signing, /ping
            NetAndInnerBookInit,     // built-in books, after network and preferences
            AccountInit,             // local account, then visitor registration
            OpenSettingsInit,        // server settings (tabs, languages, switches)
            TechTrackModule,         // analytics, once privacy is agreed
            ReaderInitializer,       // reader engine environment and default reading settings
            RouteInitializer(),      // link handlers, before anything dispatches a link
            DeepLinkInitializer(),   // attribution and deferred deep links
            StartupInitializer,      // ads
            RiskSdkInitializer,      // payment risk data
            OrderCompensationInitializer(), // finish purchases left unacknowledged
            StoreInit,               // warm the store caches
        ).forEach { it.init(app) }
    }
}
