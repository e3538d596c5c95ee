/*
 * Asks the wallet's gear repository, as a newly joined visitor, for book 10001's two retention
 * offers from a loopback backend started and stopped around each test. It then checks the gear and
 * pop-up kind of the offer inside the reader and of the one on leaving it.
 */
package wallet

import android.app.Application
import backend.BackendServer
import backend.joinAsVisitor
import backend.startForApp
import com.torbedor.valrovel.wallet.impl.model.repo.GearRepo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PayDetainmentTest {
    lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = startForApp()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun closingTheReadersPayPanelHasARetentionOffer() {
        joinAsVisitor(server, RuntimeEnvironment.getApplication())

        // The pair is taken in order, in-reader offer first. Because of the `?.` reads below, a
        // missing offer fails an equality check instead of throwing.
        val (inRead, outRead) = runBlocking { GearRepo(null).requestPayDetainmentDialogInfo(10001) }

        // The offer in the reader: a coin gear with its pop-up's kind; on leaving it: the month VIP gear; through Google Play.
        assertEquals("coins_499", inRead?.gear?.feeId)
        assertEquals("purchase", inRead?.attribute?.gearType)
        assertEquals("vip_month", outRead?.gear?.feeId)
        assertEquals("vip", outRead?.attribute?.gearType)
        // 36 is the recharge_type the backend sends for its Google Play method, and both offers
        // carry it.
        assertEquals(36, outRead?.attribute?.payType)
    }
}
