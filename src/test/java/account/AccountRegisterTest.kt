package account

import com.torbedor.valrovel.EvaAppInfoProvider
import app.provider.HttpProvider
import app.common.view.AppInfo
import android.app.Application
import app.account2.AccountProviderDelegate
import app.device.AppContext
import app.route2.NetRouteMap
import backend.BackendServer
import com.torbedor.router.api.Router
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.common.account.IAccount
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountRegisterTest {


    companion object {
        lateinit var server: BackendServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = BackendServer.start(0)
            System.setProperty("valrovel.server", server.baseUrl())
            // Android's runtime sets the agent the request layer sends; the JVM doesn't.
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
        }
    }

    @Test
    fun newInstallRegistersVisitorWithBackend() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        NetRouteMap().map()
        AppInfo.provider = EvaAppInfoProvider(RuntimeEnvironment.getApplication())
        Router.getInstance().addProvider("/main/net/http", HttpProvider::class.java)
        // As AccountRouteMap registers it.
        Router.getInstance().addProvider("/main/account/account/ac", AccountProviderDelegate::class.java)

        val account = AccountUtil.account()
        // A new install has no local account: init finds none, and the start registers a visitor.
        assertEquals(null, account.init())
        assertEquals(IAccount.AccountStatus.NONE, account.status)
        runBlocking { account.registerWithoutLocal() }

        assertTrue("name: '${account.name}'", account.name.isNotEmpty())
        assertEquals(IAccount.AccountStatus.VISIT, account.status)
        assertEquals(IAccount.RegisterStatus.SUCCESS, account.liveRegisterStatus.value)
    }
}
