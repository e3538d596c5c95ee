/*
 * Runs BillingManager.startPurchase against the local backend for two pay methods and checks the
 * failure it publishes in purchaseResult. One server is started for the class and stopped after
 * the last test. Each test joins as a new visitor, builds an activity, and launches the purchase
 * on an IO coroutine while the test thread keeps pumping the paused main looper, so steps the
 * purchase posts to the main thread can run. Method 36 is expected to end with USER_CANCELED;
 * method 45 to open its checkout page and end with ORDER_STATUS_UNKNOWN.
 */
package billing

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.route2.CustomTabRouteMap
import backend.BackendServer
import billing2.EventPurchaseParams
import billing2.OrderStatus
import billing2.Product
import billing2.PurchaseResult
import com.android.billingclient.api.BillingClient
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import backend.joinAsVisitor
import backend.startForApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingManagerTest {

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
    fun playPurchaseEndsUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        // The request layer as the app's start sets it up: its fetcher, the host, and the visitor's
        // name among the common params.
        joinAsVisitor(server, app)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = BillingManager()
        val product = Product(
            payMethodType = 36, payMethodName = "Google Play", payMethodToken = null, gearId = "g1",
            gearType = 1, productId = "coins_100", gearToken = "t1", schemeId = null, autoPay = 0,
            eventParams = EventPurchaseParams("recharge"),
        )
        // Launched off the test thread: blocking that thread on the purchase would leave nothing
        // idling the main looper, and work the purchase posts there would never run.
        val purchase = GlobalScope.launch(Dispatchers.IO) { manager.startPurchase(activity, product) }
        val deadline = System.currentTimeMillis() + 20_000
        // Pumps until the purchase completes or 20 seconds pass; past the deadline the loop simply
        // stops and the assertions report whatever state was reached.
        while (!purchase.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        // A last idle runs anything posted to the main thread after the loop's final pass.
        shadowOf(Looper.getMainLooper()).idle()

        // The order was made, the Play sheet opened, and it came back without a payment.
        val result = manager.purchaseResult.value
        assertTrue("purchase result: $result", result is PurchaseResult.Failure)
        // The explicit cast is needed because assertTrue does not narrow the type; after it,
        // result is smart-cast, so the next line reads payMethod directly.
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, (result as PurchaseResult.Failure).status.code)
        assertEquals(36, result.payMethod)
    }

    @Test
    fun payPalPurchaseOpensItsOrderPageAndEndsUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        joinAsVisitor(server, app)
        // Only this test maps the custom tab routes, which the order page is opened through.
        CustomTabRouteMap().map()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = BillingManager()
        val product = Product(
            payMethodType = 45, payMethodName = "paypal", payMethodToken = "paypal", gearId = "g1",
            gearType = 1, productId = "coins_499", gearToken = "gt-g1", schemeId = null, autoPay = 0,
            eventParams = EventPurchaseParams("recharge"),
        )
        val purchase = GlobalScope.launch(Dispatchers.IO) { manager.startPurchase(activity, product) }
        // A longer budget than the first test, as this purchase also polls the order after opening
        // its page.
        val deadline = System.currentTimeMillis() + 30_000
        while (!purchase.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()

        // The order's PayPal page opened in a custom tab; polling the order found it unpaid.
        val page = shadowOf(activity).nextStartedActivity?.dataString
        // With no started activity page is null, the comparison with true is false, and the
        // message shows "opened: null".
        assertTrue("opened: $page", page?.startsWith(server.baseUrl() + "/pay/checkout?order_id=") == true)
        val result = manager.purchaseResult.value
        assertTrue("purchase result: $result", result is PurchaseResult.Failure)
        assertEquals(OrderStatus.ORDER_STATUS_UNKNOWN.code, (result as PurchaseResult.Failure).status.code)
        assertEquals(45, result.payMethod)
    }
}
