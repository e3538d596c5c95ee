package app.deeplink2

import android.app.Activity
import android.app.Application
import app.device.ActivityTracker
import app.device.AppContext
import app.prefs.PrefsHelper
import app.route3.RouteInitializer
import com.torbedor.router.api.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkHandlerTest {

    class BookBrowserActivity : Activity()

    @Test
    fun appsflyerRepeatIsDroppedOnceAndClipboardTakesOnlyOpenBookLinks() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        PrefsHelper.init(app)
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance())
        Router.getInstance().add("/main/reader/book_browser", BookBrowserActivity::class.java)
        RouteInitializer().init(app)
        Robolectric.buildActivity(Activity::class.java).setup()
        DeepLinkHandler.resetDeepLink()
        val link = "native://open_book?bid=7"

        DeepLinkHandler.handleDeepLink(link, "appsflyer_udl")
        val first = shadowOf(app).nextStartedActivity
        assertEquals("7", first.getStringExtra("bid"))
        assertEquals("appsflyer_udl", first.getStringExtra("deeplink_source"))

        // The same appsflyer callback again is dropped; a third one is handled again.
        DeepLinkHandler.handleDeepLink(link, "appsflyer_udl")
        assertNull(shadowOf(app).nextStartedActivity)
        DeepLinkHandler.handleDeepLink(link, "appsflyer_udl")
        assertEquals("7", shadowOf(app).nextStartedActivity.getStringExtra("bid"))

        // Clipboard text counts only as an open-book link.
        DeepLinkHandler.handleDeepLink("valrovel://main/reader/book_browser?bid=8", "clipboard")
        assertNull(shadowOf(app).nextStartedActivity)
        DeepLinkHandler.handleDeepLink("native://open_book?bid=8", "clipboard")
        assertEquals("8", shadowOf(app).nextStartedActivity.getStringExtra("bid"))
    }
}
