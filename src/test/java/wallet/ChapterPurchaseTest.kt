/*
 * Runs a single-chapter order through the reader's order view model against a loopback backend.
 * The backend is started before each test and stopped after it, so each run begins with no users.
 * The visitor is joined and the balance proxy is registered before the order and the balance
 * objects are made. Each purchase is then followed by requestWalletBalance, so the bonus is read
 * as the backend holds it after that order.
 */
package wallet

import android.app.Application
import app.vip.RecordManager
import backend.BackendServer
import com.torbedor.eva.readUI.ui.fee.viewmodel.SingleChapOrderViewModel
import com.torbedor.router.api.Router
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import wallet.balance.WalletBalanceProxy
import backend.startForApp
import backend.joinAsVisitor

/** A chapter bought in the reader lowers the balance; one the balance can't cover is refused and costs nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChapterPurchaseTest {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = startForApp()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun purchaseLowersTheBalanceAndIsRefusedWhenShort() {
        val app = RuntimeEnvironment.getApplication()
        joinAsVisitor(server, app)
        Router.getInstance().addProvider("/main/wallet_assets/balance/ac", WalletBalanceProxy::class.java)
        val order = SingleChapOrderViewModel(app)
        // `!!` fails the test at once when no balance manager is available.
        val balance = RecordManager.insOrNull()!!

        // Book 10001 charges 30 from its third chapter (index 2); the new visitor holds 50 bonus.
        val paid = runBlocking { order.paySingleChap(10001, 2) }
        assertNotNull(paid?.singleUrl)
        runBlocking { balance.requestWalletBalance() }
        // 50 held minus 30 paid leaves 20.
        assertEquals(20, balance.bonus.value)

        // The fourth chapter also costs 30, more than the 20 left, so the backend refuses it and
        // the order answers null.
        assertNull(runBlocking { order.paySingleChap(10001, 3) })
        runBlocking { balance.requestWalletBalance() }
        // Still 20: the refused order took nothing.
        assertEquals(20, balance.bonus.value)
    }
}
