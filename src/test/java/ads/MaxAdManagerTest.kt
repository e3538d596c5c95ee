package ads

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MaxAdManagerTest {
    @Test
    fun rewardedAdIsNeverLoadedAndShowingItFails() {
        MaxAdManager.init(RuntimeEnvironment.getApplication())
        // The first activity makes the manager create and load its rewarded ads once the SDK is up.
        Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val rewardAd = MaxAdManager.getRewardAd(null)!!
        assertFalse(rewardAd.isReady)
        assertFalse(MaxAdManager.hasMaxAd())
        // The manager's own report says the load was made and failed ("请求失败", request failed).
        val report = JSONObject()
        MaxAdManager.reportAd(report)
        assertEquals("请求失败", report.getString("ad_error_type"))

        var shown: Boolean? = null
        MaxAdManager.showAd(listener = { shown = it })
        assertEquals(false, shown)
    }

    @Test
    @Config(instrumentedPackages = ["ads.noad"]) // a sandbox of its own: no rewarded ad has been made in it
    fun showingBeforeTheAdsAreMadeFailsAtOnce() {
        // The SDK is not initialized and no activity has been created, so there is no ad object yet.
        var shown: Boolean? = null
        MaxAdManager.showAd(listener = { shown = it })
        assertEquals(false, shown)
    }

    @Test
    @Config(instrumentedPackages = ["ads.host"]) // a sandbox of its own: no activity from another test is held
    fun aRecreatedActivityTakesOverAsTheAdHost() {
        MaxAdManager.init(RuntimeEnvironment.getApplication())
        // A configuration change (a new language, say) destroys the first activity and creates its successor.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val first = controller.get()
        controller.recreate()
        assertNotSame(first, controller.get())
        assertSame(controller.get(), MaxAdManager.weakActivity.get())
    }
}
