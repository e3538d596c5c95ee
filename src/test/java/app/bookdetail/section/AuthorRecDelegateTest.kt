/*
 * Builds the author-works section's view holder from a bare delegate with callbacks that do
 * nothing. It checks that the inner list was given the holder's own layout manager and has an
 * adapter set.
 */
package app.bookdetail.section

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The detail page's author-works section hands its own layout manager and adapter to its inner list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthorRecDelegateTest {
    @Test
    fun authorWorksListGetsTheSectionsAdapter() {
        val context = RuntimeEnvironment.getApplication()
        // All three lambdas ignore their arguments, so only the wiring done in onCreateViewHolder
        // is under test.
        val delegate = AuthorRecDelegate({ _, _ -> }, { _, _, _ -> }, { _, _ -> })
        val holder = delegate.onCreateViewHolder(LayoutInflater.from(context), FrameLayout(context))
        assertSame(holder.layoutManager, holder.viewBinding.listLayout.layoutManager)
        assertNotNull(holder.viewBinding.listLayout.adapter)
    }
}
