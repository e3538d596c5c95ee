/*
 * Checks the app's resource table under Robolectric. The pinned ResIds.RESOURCE_ID must name the
 * entry glide_tag, and StringRes2.network_unavailable must resolve to text that mentions network.
 */
package res

import android.app.Application
import app.image.ResIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceTableTest {
    @Test
    fun pinnedLiteralIdAndHolderStringResolve() {
        val resources = RuntimeEnvironment.getApplication().resources
        assertEquals("glide_tag", resources.getResourceEntryName(ResIds.RESOURCE_ID))
        // The match ignores case, so any capitalization of the text passes.
        assertEquals(true, resources.getString(StringRes2.network_unavailable).contains("network", ignoreCase = true))
    }
}
