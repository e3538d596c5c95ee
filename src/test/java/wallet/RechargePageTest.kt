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
import com.google.gson.Gson
import com.torbedor.valrovel.wallet.impl.activity.RechargeActivity
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import payscheme.PayDetainmentResult
import recharge.gear.PayGearManager
import res.R

/** The recharge page, opened after the app's own start, lists the coin gears the backend sells. */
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

    @Test
    fun rechargePageListsTheCoinGears() {
        val activity = Robolectric.buildActivity(RechargeActivity::class.java).setup().get()
        assertEquals(listOf("coins_499", "coins_999", "coins_1999"),
            itemsOf(activity, PayDetainmentItem2::class.java).map { it.data?.feeId })
    }

    @Test
    @Config(qualifiers = "h800dp") // tall enough to show the coin gears below the VIP gear
    fun unpaidCoinPurchaseEndsWithTheFailureMessage() {
        val activity = Robolectric.buildActivity(RechargeActivity::class.java).setup().get()
        itemsOf(activity, PayDetainmentItem2::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // A tap on the first coin gear buys it with the selected method, Google Play, whose sheet comes back unpaid.
        (activity.requireViewById<View>(R.id.rechargeGearView).parent as View).performClick()
        val failed = activity.getString(R.string.str_wallet_pay_fail_tip)
        repeat(200) {
            if (ShadowToast.showedToast(failed)) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        fail("no '$failed' toast; latest: ${ShadowToast.getTextOfLatestToast()}")
    }

    @Test
    fun aFullAnswerAfterAnEmptyOneIsNotEmpty() {
        // A retry of the page after an answer without gears resets the same data manager.
        val manager = PayGearManager()
        manager.reset(PayDetainmentResult())
        val full = """{"gears":[{"id":"v1"}],"pay_method_group_list":[{}]}"""
        manager.reset(Gson().fromJson(full, PayDetainmentResult::class.java))
        assertFalse(manager.emptyData)
    }
}

/** The items of every multi-type list on screen, once one of them holds an item of the given kind. */
fun <T> itemsOf(activity: Activity, kind: Class<T>): List<T> {
    repeat(120) {
        val items = recyclerViewsIn(activity.window.decorView).flatMap { (it.adapter as? MultiTypeAdapter)?.items ?: emptyList() }
        if (items.any { kind.isInstance(it) }) return items.filterIsInstance(kind)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        Thread.sleep(50)
    }
    return emptyList()
}

fun recyclerViewsIn(view: View): List<RecyclerView> = when (view) {
    is RecyclerView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { recyclerViewsIn(view.getChildAt(it)) }
    else -> emptyList()
}
