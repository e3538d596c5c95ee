/*
 * Checks under Robolectric, against a local backend started once for the class, that a fresh
 * install with no stored account ends up as a registered visitor. The account provider is
 * registered with the router, init finds nothing, and registerWithoutLocal then fills in a name
 * and moves the status from NONE to VISIT.
 */
package account

import android.app.Application
import app.account2.AccountProviderDelegate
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
import backend.joinRequestLayer
import backend.startForApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountRegisterTest {


    companion object {
        lateinit var server: BackendServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // One server serves every test in the class. stopServer, run after the last test,
            // shuts it down.
            server = startForApp()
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
        joinRequestLayer(app)
        // As AccountRouteMap registers it.
        Router.getInstance().addProvider("/main/account/account/ac", AccountProviderDelegate::class.java)

        val account = AccountUtil.account()
        // A new install has no local account: init finds none, and the start registers a visitor.
        assertEquals(null, account.init())
        assertEquals(IAccount.AccountStatus.NONE, account.status)
        // runBlocking waits for the suspending registration to finish, so the asserts below see
        // its result.
        runBlocking { account.registerWithoutLocal() }

        // The message shows the name in quotes, so an empty name is visible when the assert fails.
        assertTrue("name: '${account.name}'", account.name.isNotEmpty())
        assertEquals(IAccount.AccountStatus.VISIT, account.status)
        // The live register status must read SUCCESS as well, not only the account's own fields.
        assertEquals(IAccount.RegisterStatus.SUCCESS, account.liveRegisterStatus.value)
    }
}
