package wallet

import android.app.Application
import app.common.view.AppInfo
import app.device.AppContext
import app.intercept.NetConfig
import app.provider.HttpProvider
import app.route2.NetRouteMap
import app.vip.RecordManager
import backend.BackendServer
import com.torbedor.eva.readUI.ui.fee.viewmodel.SingleChapOrderViewModel
import com.torbedor.router.api.Router
import com.torbedor.valrovel.EvaAppInfoProvider
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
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

/** A chapter bought in the reader lowers the balance; one the balance can't cover is refused and costs nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChapterPurchaseTest {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        System.setProperty(EvaAppInfoProvider.SERVER_PROPERTY, server.baseUrl())
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)")
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun purchaseLowersTheBalanceAndIsRefusedWhenShort() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        val visitor = JSONObject(URL(server.baseUrl() + "/user/open/get_visitor").readText())
            .getJSONObject("body").getString("user_name")
        NetRouteMap().map()
        AppInfo.provider = EvaAppInfoProvider(app)
        Router.getInstance().addProvider("/main/net/http", HttpProvider::class.java)
        NetConfig.init(NetConfig().apply { onAppendP { params, _ -> params["usr"] = visitor } })
        Router.getInstance().addProvider("/main/wallet_assets/balance/ac", WalletBalanceProxy::class.java)
        val order = SingleChapOrderViewModel(app)
        val balance = RecordManager.insOrNull()!!

        // Book 10001 charges 30 from its third chapter (index 2); the new visitor holds 50 bonus.
        val paid = runBlocking { order.paySingleChap(10001, 2) }
        assertNotNull(paid?.singleUrl)
        runBlocking { balance.requestWalletBalance() }
        assertEquals(20, balance.bonus.value)

        assertNull(runBlocking { order.paySingleChap(10001, 3) })
        runBlocking { balance.requestWalletBalance() }
        assertEquals(20, balance.bonus.value)
    }
}
