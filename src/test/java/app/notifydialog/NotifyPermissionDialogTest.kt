/*
 * Shows the notification-permission dialog in a Robolectric activity, checks that its button has
 * text and a laid-out size, then clicks it and expects the next started activity to be the
 * system's app notification settings for this package.
 */
package app.notifydialog

import android.app.Application
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.device.AppContext
import app.notify.ViewIds
import app.route2.PermissionRouteMap
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The notification prompt shows its text, and its button takes the user to the app's notification settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotifyPermissionDialogTest {
    @Test
    fun promptButtonShowsAndOpensTheAppsNotificationSettings() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        // The context and the permission routes are set before the dialog is shown, so the
        // dialog's code finds them already registered.
        PermissionRouteMap().map()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val dialog = NotifyPermissionDialog.showWithInstance(activity.supportFragmentManager)
        // Runs the queued main-looper work so the fragment transaction commits and the dialog's
        // views are measured; until then width and height stay 0 and the assertion fails.
        shadowOf(Looper.getMainLooper()).idle()
        val button = dialog.requireDialog().window!!.decorView.requireViewById<TextView>(ViewIds.textView3)
        assertTrue("button '${button.text}' ${button.width}x${button.height}",
            button.text.isNotBlank() && button.width > 0 && button.height > 0)

        button.performClick()
        // Advances the paused looper clock by one second so work the click posted with a delay
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings?.action)
        assertEquals(app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
