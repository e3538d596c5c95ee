/*
 * Checks the launcher activity against one backend shared by both tests. The first test builds
 * MainActivity, takes the bottom tabs and the pager from the fragment tagged "main_fragment", and
 * checks three things: the tabs follow HomeTabManager's type list in order, the bookstore page
 * comes first, and a tap on the mine tab brings a resumed, shown page. The second test also
 * registers the reader routes, the activity tracker and the route initializer. It then hands a
 * view link to the running activity and expects the book detail screen to start with the link's
 * book id. Each test registers its own routes and app info provider before it builds the activity.
 */
package com.torbedor.valrovel.main.impl

import com.torbedor.valrovel.EvaAppInfoProvider
import app.provider.HttpProvider
import app.common.view.AppInfo
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.device.ActivityTracker
import app.device.AppContext
import app.route2.ImageRouteMap
import app.route2.NetRouteMap
import app.route2.ReaderRouteMap
import app.route3.RouteInitializer
import backend.BackendServer
import com.torbedor.router.api.Router
import app.navtab.HomeTabManager
import app.ui.pager.FragmentSparseAdapter
import com.torbedor.valrovel.main.impl.fragment.MainFragment
import com.torbedor.valrovel.reader.ui.detail.BookDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import resources.ViewIds
import ui.tab.NavTabView
import backend.startForApp

/** The launcher shows the home page with its bottom tabs; tapping a tab brings that tab's page on screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the device's BitmapFactory, as the start command runs it
class MainActivityTest {


    /**
     * The server is started once before the first test and stopped after the last, so both tests
     * share its state.
     */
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

    /**
     * Walks the view tree depth first, in child order, so the list follows the tabs' layout order.
     * It stops at a NavTabView and does not look inside it.
     */
    private fun View.navTabs(): List<NavTabView> = when (this) {
        is NavTabView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).navTabs() }
        else -> emptyList()
    }

    @Test
    fun showsTheTabsAndATapShowsThatTabsPage() {
        AppContext.init(RuntimeEnvironment.getApplication())
        NetRouteMap().map()
        ImageRouteMap().map() // the home page shows the backend's promo ball through the app's image loader
        AppInfo.provider = EvaAppInfoProvider(RuntimeEnvironment.getApplication())
        Router.getInstance().addProvider("/main/net/http", HttpProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the tasks posted during start, so the fragment and its pager exist before the
        // lookups below.
        shadowOf(Looper.getMainLooper()).idle()

        val main = activity.supportFragmentManager.findFragmentByTag("main_fragment") as MainFragment
        val tabs = main.requireView().requireViewById<View>(ViewIds.bottomTabs).navTabs()
        val types = HomeTabManager.getTypeList().map { it.type }
        assertTrue(types.containsAll(listOf("bookstore", "bookshelf", "mine")))
        // Both the order and the count must match, so an extra, missing or reordered tab fails
        // here.
        assertEquals(types, tabs.map { it.type })

        val pager = main.requireView().requireViewById<ViewPager2>(ViewIds.pager)
        assertEquals(types.indexOf("bookstore"), pager.currentItem)

        tabs.first { it.type == "mine" }.performClick()
        // Lets the work posted by the click reach the pager and HomeTabManager before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("mine", HomeTabManager.getCurrentTab())
        assertEquals(types.indexOf("mine"), pager.currentItem)
        val page = (pager.adapter as FragmentSparseAdapter).getFragment(pager.currentItem)
        // The page must be resumed and its view visible up through all its parents, not merely
        // added to the adapter.
        assertTrue(page.isResumed && page.requireView().isShown)
    }

    @Test
    fun aLinkDeliveredToTheRunningActivityOpensThatLink() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        NetRouteMap().map()
        ImageRouteMap().map()
        ReaderRouteMap().map()
        AppInfo.provider = EvaAppInfoProvider(app)
        Router.getInstance().addProvider("/main/net/http", HttpProvider::class.java)
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance())
        RouteInitializer().init(app)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes one intent from the queue per call, so this loop empties
        // whatever startup launched. The next read then returns only the intent the link starts.
        while (shadowOf(app).nextStartedActivity != null) Unit

        // Delivers the link to the activity that is already running, the way a link arrives while
        // the app is open, instead of building a new activity.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("valrovel://main/reader/book_detail?bid=10002")))
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(BookDetailActivity::class.java.name, started?.component?.className)
        assertEquals("10002", started.getStringExtra("bid"))
    }
}
