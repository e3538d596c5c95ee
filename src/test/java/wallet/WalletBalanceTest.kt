/*
 * Joins a new visitor on a loopback backend started and stopped around each test and registers the
 * wallet balance proxy with the Router. It then refreshes the balance record manager from the
 * backend and checks its coin and bonus values.
 */
package wallet

import android.app.Application
import app.vip.RecordManager
import backend.BackendServer
import com.torbedor.router.api.Router
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import wallet.balance.WalletBalanceProxy
import backend.startForApp
import backend.joinAsVisitor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletBalanceTest {


    companion object {
        lateinit var server: BackendServer
    }

    @Before
    fun startServer() {
        server = startForApp()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun walletBalanceComesFromTheBackend() {
        joinAsVisitor(server, RuntimeEnvironment.getApplication())
        // The key WalletRouteMap gives the balance proxy.
        Router.getInstance().addProvider("/main/wallet_assets/balance/ac", WalletBalanceProxy::class.java)

        val balance = RecordManager.insOrNull()
        assertNotNull(balance)
        // runBlocking waits for the refresh to finish, so the values read below come from the
        // backend.
        runBlocking { balance!!.requestWalletBalance() }

        // A new visitor holds the backend's new-reader gift of 50 bonus and no coins.
        assertEquals(0, balance!!.readCoin.value)
        assertEquals(50, balance.bonus.value)
    }
}
