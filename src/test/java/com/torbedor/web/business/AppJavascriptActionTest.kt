/*
 * Calls the "pay" method of an H5 page's bridge the way the page's script would, with the backend
 * replacement running and a visitor signed in. It then waits for the web view to evaluate an
 * answer script. The test checks that billing ended as a USER_CANCELED failure. It also checks
 * that the page's dscb0 callback received code 1 and response false.
 */
package com.torbedor.web.business

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.route2.BillingRouteMap
import backend.BackendServer
import backend.joinAsVisitor
import backend.startForApp
import billing2.PurchaseResult
import com.android.billingclient.api.BillingClient
import com.torbedor.eva.web.dsbridge.DWebView
import java.time.Duration
import org.json.JSONObject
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppJavascriptActionTest {

    companion object {
        /**
         * Shared by both class hooks; it is set in startServer before any test reads it.
         */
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
    fun pagePayEndsUnpaidAndThePageHearsIt() {
        // The visitor session and the billing routes must be in place before pay is called.
        joinAsVisitor(server, RuntimeEnvironment.getApplication())
        BillingRouteMap().map()

        // An H5 page in an activity, with the app's bridge, calling pay as the page does.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val webView = DWebView(activity)
        webView.addJavascriptInterface(AppJavascriptAction(activity, webView), "")
        // The object held under "_dsbridge" is the entry point the page's script calls, so the
        // test goes through it rather than calling the action directly.
        val bridge = shadowOf(webView).getJavascriptInterface("_dsbridge")
        // call is reached by reflection and made accessible. Its arguments are the method name and
        // a JSON string; its "_dscbstub" names the callback, dscb0, that the answer script must
        // carry.
        bridge.javaClass.getMethod("call", String::class.java, String::class.java)
            .apply { isAccessible = true }
            .invoke(bridge, "pay", """{"data":{"gear_id":"v1","coin_amount":100},"_dscbstub":"dscb0"}""")

        // This polls for up to 20 s of wall time. Each round moves the main looper 100 ms forward
        // and sleeps 10 ms, so background billing work can post back. The loop stops at the first
        // evaluated script.
        val deadline = System.currentTimeMillis() + 20_000
        while (shadowOf(webView).lastEvaluatedJavascript == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }

        // The Play sheet came back without a payment, and the page's callback was told so.
        val billing = ViewModelProvider(activity, H5ViewModel.Factory()).get(H5ViewModel::class.java).getBillingManager()
        val result = billing?.purchaseResult?.value
        assertTrue("purchase result: $result", result is PurchaseResult.Failure)
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, (result as PurchaseResult.Failure).status.code)
        val script = shadowOf(webView).lastEvaluatedJavascript
        assertTrue("page callback: $script", script?.contains("dscb0") == true)
        // The answer is the JSON argument of the last call. The code keeps the text after the last
        // "})(" and drops the closing ")", which leaves an object whose "data" holds code and
        // response.
        val answer = JSONObject(script!!.substringAfterLast("})(").removeSuffix(")")).getJSONObject("data")
        assertEquals(1, answer.getInt("code"))
        assertEquals(false, answer.get("response"))
    }
}
