package account

import android.os.Looper
import app.settings.AppSettings
import backend.BackendServer
import backend.startForApp
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.common.account.IAccount
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// Its own sandbox: the whole start (the Application from the manifest) leaves the app's singletons set.
@Config(instrumentedPackages = ["account.reregister"])
class VisitorReRegisterTest {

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

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 250) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun deletedAccountIsReRegisteredOnItsNextRequest() {
        RuntimeEnvironment.getApplication() // the start registers a visitor and reads the app settings
        val account = AccountUtil.account()
        waitFor { account.name.isNotEmpty() && AppSettings.instOrNull()?.isRequestSettingFinished == true }
        val deleted = account.name
        // The account is deleted elsewhere (from another phone): the backend no longer knows the name.
        URL(server.baseUrl() + "/user/open/logoff?usr=$deleted").readText()

        runBlocking { account.getBindList() }
        waitFor { account.name != deleted }

        assertNotEquals(deleted, account.name)
        assertEquals(IAccount.AccountStatus.VISIT, account.status)
    }
}
