package app.route3

import android.app.Activity
import android.app.Application
import app.deeplink2.DeepLinkHandler
import app.device.ActivityTracker
import app.device.AppContext
import app.prefs.PrefsHelper
import com.torbedor.router.api.Router
import navigation.Navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteInitializerTest {

    /** Stands for the reader (RalvoLiaActivity, which doesn't compile yet) under its route. */
    class BookBrowserActivity : Activity()

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        PrefsHelper.init(app)
        // Registered before any activity is built, so the tracker sees the activity created below
        // as the top one.
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance())
        // Added before RouteInitializer runs, so the reader route resolves to BookBrowserActivity,
        // which the tests match by class name.
        Router.getInstance().add("/main/reader/book_browser", BookBrowserActivity::class.java)
        RouteInitializer().init(app)
        // The router opens routes from the top activity.
        Robolectric.buildActivity(Activity::class.java).setup()
    }

    @Test
    fun openBookLinkStartsTheReaderRouteWithItsParameters() {
        // The query's bid=12 and cid=3 arrive as the string extras "12" and "3".
        Navigator.dispatch("native://open_book?bid=12&cid=3")

        // OpenBookRouteInterceptor turns the link into valrovel://main/reader/book_browser, which
        // ActivityRouteInterceptor opens with the query as extras.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BookBrowserActivity::class.java.name, started.component!!.className)
        assertEquals("12", started.getStringExtra("bid"))
        assertEquals("3", started.getStringExtra("cid"))
    }

    @Test
    fun deepLinkHandlerDropsAnAppsflyerRepeatOnceAndTakesOnlyOpenBookLinksFromTheClipboard() {
        // Clears the link the handler remembers, so a dispatch made earlier does not count as a
        // repeat here.
        DeepLinkHandler.resetDeepLink()
        val link = "native://open_book?bid=7"

        DeepLinkHandler.handleDeepLink(link, "appsflyer_udl")
        val first = shadowOf(app).nextStartedActivity
        assertEquals("7", first.getStringExtra("bid"))
        assertEquals("appsflyer_udl", first.getStringExtra("deeplink_source"))
        // The same appsflyer callback again is dropped; a third one is handled again.
        DeepLinkHandler.handleDeepLink(link, "appsflyer_udl")
        // nextStartedActivity removes each intent it returns, so null here means the second call
        // started nothing.
        assertNull(shadowOf(app).nextStartedActivity)
        DeepLinkHandler.handleDeepLink(link, "appsflyer_udl")
        assertEquals("7", shadowOf(app).nextStartedActivity.getStringExtra("bid"))

        // The same reader target written as the app's own route is ignored when it comes from the
        // clipboard.
        DeepLinkHandler.handleDeepLink("valrovel://main/reader/book_browser?bid=8", "clipboard")
        assertNull(shadowOf(app).nextStartedActivity)
        DeepLinkHandler.handleDeepLink("native://open_book?bid=8", "clipboard")
        assertEquals("8", shadowOf(app).nextStartedActivity.getStringExtra("bid"))
    }
}
