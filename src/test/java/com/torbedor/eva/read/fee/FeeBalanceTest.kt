package com.torbedor.eva.read.fee

import android.app.Application
import android.os.Looper
import app.intercept.NetConfig
import app.reader.contract.BookState
import app.vip.RecordManager
import backend.BackendServer
import backend.joinRequestLayer
import backend.startForApp
import com.torbedor.router.api.Router
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wallet.balance.WalletBalanceProxy

/** A chapter bought from the reader's fee view leaves the balance it shows at what the server holds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeeBalanceTest {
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
    fun purchaseRefreshesTheShownBalance() {
        val app = RuntimeEnvironment.getApplication()
        val visitor = JSONObject(URL(server.baseUrl() + "/user/open/get_visitor").readText())
            .getJSONObject("body").getString("user_name")
        joinRequestLayer(app)
        NetConfig.init(NetConfig().apply { onAppendP { params, _ -> params["usr"] = visitor } })
        Router.getInstance().addProvider("/main/wallet_assets/balance/ac", WalletBalanceProxy::class.java)
        val fee = FeeViewModel(app).apply { browserData = BookState().apply { mBookId = 10001 } }
        val balance = RecordManager.insOrNull()!!

        // Book 10001 charges 30 for its third chapter (index 2); the new visitor holds 50 bonus.
        fee.paySingleChap(2, false)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (balance.bonus.value != null) break
            Thread.sleep(50)
        }
        assertEquals(20, balance.bonus.value)
    }
}
