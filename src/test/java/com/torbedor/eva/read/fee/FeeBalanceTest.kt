package com.torbedor.eva.read.fee

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.book.ReaderPanel
import app.reader.databinding.ItemZennoTiaBinding
import app.route2.FeeReaderRouteMap
import app.route2.WalletRouteMap
import app.reader.contract.BookState
import app.vip.RecordManager
import backend.BackendServer
import backend.joinAsVisitor
import backend.startForApp
import garlefen.viewmodel.GarleFenViewModel
import java.time.Duration
import com.torbedor.eva.readUI.ui.fee.FeeChapOrderView
import com.torbedor.eva.readUI.ui.fee.viewmodel.ChapOrderViewModel
import com.torbedor.readFunc.fee.manager.FeeManager
import com.torbedor.valrovel.wallet.impl.activity.RechargeActivity
import com.torbedor.router.api.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wallet.balance.WalletBalanceProxy

/** A chapter bought from the reader's fee view or its cart leaves the balance it shows at what the server holds; the cart shows its gears as rows and offers the top-up when the balance falls short. */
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

    /** A new visitor's requests reach the backend; the wallet balance is not read yet. */
    private fun joinVisitor(): RecordManager {
        joinAsVisitor(server, RuntimeEnvironment.getApplication())
        Router.getInstance().addProvider("/main/wallet_assets/balance/ac", WalletBalanceProxy::class.java)
        FeeReaderRouteMap().map() // the fee checks' service and protocol
        return RecordManager.insOrNull()!!
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) break
            Thread.sleep(50)
        }
    }

    @Test
    fun purchaseRefreshesTheShownBalance() {
        val balance = joinVisitor()
        val fee = FeeViewModel(RuntimeEnvironment.getApplication()).apply { browserData = BookState().apply { mBookId = 10001 } }

        // Book 10001 charges 30 for its third chapter (index 2); the new visitor holds 50 bonus.
        fee.paySingleChap(2, false)
        idleUntil { balance.bonus.value == 20 }
        assertEquals(20, balance.bonus.value)
    }

    @Test
    fun cartPurchaseRefreshesTheShownBalance() {
        val balance = joinVisitor()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, "reader").commitNow() }
        var lastBought = 0
        val cart = FeeChapOrderView().apply {
            onInit(ReaderPanel.InitInfo(fragment, 10002, null, 2, form = 2, position = "read_carbulkbuy",
                vmStoreOwner = activity, lifecycleOwner = activity, price = 0f, originalPrice = 0f, statusControl = null,
                chapPaySuccessBlock = { last, _, _ -> lastBought = last }))
        }
        val root = cart.onCreateView(FrameLayout(activity)) as ViewGroup
        val order = ViewModelProvider(activity).get(ChapOrderViewModel::class.java)
        idleUntil { order.selectedCfgItemLiveData.value != null }

        // Both paid chapters of book 10002 (3 and 4) cost 48 together; the new visitor holds 50 bonus.
        order.selectedCfgItemLiveData.value = order.chapFeeCfgList!!.batchList.first { it.count == 2 }
        root.getChildAt(root.childCount - 1).performClick()
        idleUntil { lastBought != 0 && balance.bonus.value == 2 }
        assertEquals(4, lastBought)
        assertEquals(2, balance.bonus.value)
    }

    /** The cart of [bookId] from its third chapter, laid out in a started activity: its view model once the gears are in, and its view. */
    private fun openCart(activity: FragmentActivity, bookId: Int): Pair<ChapOrderViewModel, ViewGroup> {
        val fragment = Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, "reader").commitNow() }
        val cart = FeeChapOrderView().apply {
            onInit(ReaderPanel.InitInfo(fragment, bookId, null, 2, form = 2, position = "read_carbulkbuy",
                vmStoreOwner = activity, lifecycleOwner = activity, price = 0f, originalPrice = 0f, statusControl = null))
        }
        val root = cart.onCreateView(FrameLayout(activity)) as ViewGroup
        activity.setContentView(root)
        val order = ViewModelProvider(activity).get(ChapOrderViewModel::class.java)
        idleUntil { order.selectedCfgItemLiveData.value != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // a frame, so the rows are laid out
        return order to root
    }

    @Test
    fun cartShowsEachGearAsARowAndATapMovesTheMark() {
        joinVisitor()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (order, root) = openCart(activity, 10002)
        val gears = root.getChildAt(1) as ViewGroup
        fun row(i: Int) = ItemZennoTiaBinding.bind(gears.getChildAt(i))

        // Book 10002's paid chapters 3 and 4: one at full price, both at 20% off; the first is selected.
        assertEquals(2, gears.childCount)
        assertEquals(listOf("1", "2"), (0..1).map { row(it).gearCount.text.toString() })
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { row(it).gearDiscount.visibility })
        assertEquals("20% off", row(1).gearDiscount.text.toString())
        assertEquals(listOf(true, false), (0..1).map { row(it).gearCheck.isSelected })

        row(1).root.performClick()
        idleUntil { order.selectedCfgItemLiveData.value?.count == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(2, order.selectedCfgItemLiveData.value?.count)
        assertEquals(listOf(false, true), (0..1).map { row(it).gearCheck.isSelected })
    }

    @Test
    fun cartOffersTheTopUpWhenTheBalanceFallsShort() {
        joinVisitor()
        WalletRouteMap().map()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (order, root) = openCart(activity, 10001)

        // Book 10001's three chapters from the third cost 72 together; the new visitor holds 50 bonus.
        order.selectedCfgItemLiveData.value = order.chapFeeCfgList!!.batchList.first { it.count == 3 }
        root.getChildAt(root.childCount - 1).performClick()
        assertEquals(RechargeActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun autoUnlockSwitchBuysThePaidChapter() {
        joinVisitor()
        val app = RuntimeEnvironment.getApplication()
        // The reader has asked for the book's auto-unlock before its More switch is turned on.
        FeeManager.getInstance().isAutoOrder(10008)
        GarleFenViewModel(app).checkAutoOrderState(10008, true)

        // Book 10008's third chapter (index 2) costs 20; its fee check sends auto=1 and the server buys it.
        val fee = FeeViewModel(app).apply { browserData = BookState().apply { mBookId = 10008 } }
        fee.addFeeObserver(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        fee.onLoadFeeHtml(2)
        val status = fee.getFeeCacheItem(2)!!.feeStatus
        idleUntil { status.value?.status == IFeeViewModel.Status.FEE_SUCCESS }
        assertEquals(IFeeViewModel.Status.FEE_SUCCESS, status.value?.status)
    }
}
