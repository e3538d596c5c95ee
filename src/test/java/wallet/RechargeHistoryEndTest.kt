/*
 * Loads the first page of a new visitor's received-bonus history through the recharge-history view
 * model. The backend runs on loopback, started and stopped around each test. The test polls the
 * main looper until the page's result arrives, then checks that it is not empty and marks the
 * list's end.
 */
package wallet

import android.app.Application
import android.os.Looper
import backend.BackendServer
import backend.joinAsVisitor
import backend.startForApp
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.wallet.impl.viewmodel.RechargeHistoryViewModel
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The received-bonus list: a page that says it is the last one ends the list, so its footer says "No more". */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RechargeHistoryEndTest {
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
    fun theLastPageOfReceivedBonusHasNoMore() {
        joinAsVisitor(server, RuntimeEnvironment.getApplication())

        val model = RechargeHistoryViewModel()
        model.getBonusHistory(Loadable.From.PAGE_CREATE)
        var waited = 0
        // waited++ compares before counting, so there are at most 120 rounds of 250 ms looper time
        // plus 50 ms of real sleep. If the page never arrives, the cast below fails the test.
        while (model.bonusResultLiveData.value !is LoadResult.Success && waited++ < 120) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(50)
        }

        val page = model.bonusResultLiveData.value as LoadResult.Success
        assertTrue(page.data!!.isNotEmpty()) // the visitor's new-reader gift
        // With one record, the backend's check from + size < total is 0 + size < 1, false for any
        // page size of 1 or more.
        assertFalse(page.hasMore)
    }
}
