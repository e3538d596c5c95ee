package wallet

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.pay2.PayDetainmentItem2
import backend.BackendServer
import backend.startForApp
import com.drakeet.multitype.MultiTypeAdapter
import com.torbedor.valrovel.vip.model.VipGearUI
import com.torbedor.valrovel.wallet.impl.activity.RechargeActivity
import com.torbedor.valrovel.wallet.impl.vip.VipActivity
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The recharge and VIP pages, opened after the app's own start, list the gears the backend sells. */
@RunWith(RobolectricTestRunner::class)
// Its own sandbox, as the start test: the whole start leaves the app's singletons set.
@Config(instrumentedPackages = ["wallet.RechargePageTest"])
class RechargePageTest {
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

    /** The items of every multi-type list on screen, once one of them holds an item of the given kind. */
    private fun <T> itemsOf(activity: Activity, kind: Class<T>): List<T> {
        repeat(120) {
            val items = lists(activity.window.decorView).flatMap { (it.adapter as? MultiTypeAdapter)?.items ?: emptyList() }
            if (items.any { kind.isInstance(it) }) return items.filterIsInstance(kind)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(50)
        }
        return emptyList()
    }

    private fun lists(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun rechargePageListsTheCoinGears() {
        val activity = Robolectric.buildActivity(RechargeActivity::class.java).setup().get()
        assertEquals(listOf("coins_499", "coins_999", "coins_1999"),
            itemsOf(activity, PayDetainmentItem2::class.java).map { it.data?.feeId })
    }

    @Test
    fun vipPageListsTheSubscription() {
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        assertEquals(listOf("vip_month"), itemsOf(activity, VipGearUI::class.java).map { it.data?.feeId })
    }
}
