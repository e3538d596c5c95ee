package startup

import app.provider.HttpProvider
import backend.BackendServer
import backend.startForApp
import com.torbedor.router.api.Router
import com.torbedor.valrovel.EvaApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The Application from the manifest starts: each initializer runs once, and the route table's providers resolve. */
@RunWith(RobolectricTestRunner::class)
// Its own sandbox (a class loader of its own): the whole start leaves the app's singletons set (the visitor account,
// the routes), and the other tests begin from a fresh install.
@Config(instrumentedPackages = ["startup"])
class AppStartTest {
    companion object {
        lateinit var server: BackendServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = startForApp()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
        }
    }

    @Test
    fun startRunsEachInitializerOnceAndRegistersTheRoutes() {
        assertTrue(RuntimeEnvironment.getApplication() is EvaApplication)
        val runs = ShadowLog.getLogsForTag("AppInitializer").map { it.msg.substringBefore(" done").removePrefix("init ") }
        assertEquals(listOf("AppStartup", "UtilsInit", "ApmInit", "AppInitializer", "HttpInit", "AppInitializer", "AccountInit",
            "OpenSettingsInit", "TechTrackModule", "ReaderInitializer", "RouteInitializer", "DeepLinkInitializer",
            "StartupInitializer", "RiskSdkInitializer", "OrderCompensationInitializer", "StoreInit"), runs)
        assertTrue(Router.getInstance().getProvider("/main/net/http") is HttpProvider)
    }
}
