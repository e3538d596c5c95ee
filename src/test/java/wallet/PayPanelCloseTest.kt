/*
 * Runs the reader's pay panel over an empty Fragment standing as the reader in a bare
 * FragmentActivity, against one loopback backend started once for the class. The main looper is
 * advanced until the reader view model holds the in-read offer, which has to be loaded before the
 * close icon is clicked. The click must set the flag asking for that offer. The offer is then
 * shown through the retention-dialog provider, as the reader does, and its card and five of its
 * views must be laid out with a height.
 */
package wallet

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.vip.PayDetainmentProvider
import backend.BackendServer
import backend.startForApp
import com.torbedor.eva.readUI.RalvoLiaViewModel
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import reader.feeorder.PurchaseDialogFragment
import wallet.balance.IdRes

/**
 * The reader's pay panel, after the app's own start: its close icon asks the reader for the retention offer, which shows
 * as one card holding its tiles, amounts, price and Top up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["wallet.PayPanelCloseTest"])
class PayPanelCloseTest {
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
    fun closingThePayPanelAsksForTheRetentionOffer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val reader = Fragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, reader).commitNow()
        // Taken from the activity's ViewModelStore, so any code asking the same activity for this
        // class gets this instance.
        val viewModel = ViewModelProvider(activity)[RalvoLiaViewModel::class.java]
        val panel = PurchaseDialogFragment.show(reader, 10001, "", 4, 0f, 0f, "read_orderinsert") {}
        // the panel's gear answer carries the offer
        repeat(120) {
            // Up to 120 rounds, each idling the main looper by 250 ms of its clock and sleeping 50
            // ms of real time. That is 30 s for the looper and about 6 s of wall time for the
            // network threads. return@repeat ends only the current round, so once the offer is
            // there the later rounds return at once. If it never comes, the `!!` where the offer
            // is shown fails.
            if (viewModel.inReadDetainment != null) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(50)
        }
        // `!!` fails the test when the panel's dialog has no view with this id.
        val close = panel.requireDialog().findViewById<View>(res.ViewIds.icon_view)!!
        close.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))

        // Compared with true rather than through assertTrue, since the value read may still be
        // null.
        assertEquals(true, viewModel.showInReadPayDetainmentDialog.value)

        // the offer as the reader shows it (RalvoLiaFragment.showPayDetainmentDialogInRead)
        PayDetainmentProvider.instOrNull()!!.showPayDetainmentDialog(reader.childFragmentManager, viewModel.inReadDetainment!!, "pay_detainment_dialog_in_read")
        // 1500 ms on the looper's clock lets the dialog be shown and laid out before ShadowDialog
        // is asked for the latest one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val card = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(IdRes.contentLayout)!!
        // A positive height means the card was measured and laid out, not left gone.
        assertTrue(card.height > 0)
        // These views are looked up under the card, not the whole window, and each must have a
        // height too.
        for (id in listOf(IdRes.iconFirst, IdRes.labelFirst, IdRes.labelSecond, IdRes.valueFirst, IdRes.iconSeventh)) {
            assertTrue(card.findViewById<View>(id)!!.height > 0)
        }
    }
}
