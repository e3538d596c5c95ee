package app.route3

import android.app.Activity
import android.app.Application
import app.device.ActivityTracker
import app.prefs.PrefsHelper
import com.torbedor.router.api.Router
import navigation.Navigator
import org.junit.Assert.assertEquals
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

    @Test
    fun openBookLinkStartsTheReaderRouteWithItsParameters() {
        val app = RuntimeEnvironment.getApplication()
        PrefsHelper.init(app)
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance())
        Router.getInstance().add("/main/reader/book_browser", BookBrowserActivity::class.java)
        RouteInitializer().init(app)
        Robolectric.buildActivity(Activity::class.java).setup()

        Navigator.dispatch("native://open_book?bid=12&cid=3")

        // OpenBookRouteInterceptor turns the link into valrovel://main/reader/book_browser, which
        // ActivityRouteInterceptor opens from the top activity with the query as extras.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BookBrowserActivity::class.java.name, started.component!!.className)
        assertEquals("12", started.getStringExtra("bid"))
        assertEquals("3", started.getStringExtra("cid"))
    }
}
