/*
 * Opens SearchActivity against the local backend with one saved keyword, clicks the history's
 * clear control, and finds the CommentDialogFragment anywhere in the fragment tree. It then clicks
 * the view whose text is the confirm string and expects the repository's history to be empty. The
 * helpers find views by exact text and fragments recursively, and idle gives both main-looper work
 * and background threads time to finish.
 */
package app.search2

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.route2.ImageRouteMap
import app.search.SearchHistoryRepository
import backend.BackendServer
import backend.joinRequestLayer
import backend.startForApp
import com.torbedor.valrovel.search.impl.activity.SearchActivity
import dialog.CommentDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import app.dialog.ids.ViewIds

/** The search page's clear-history dialog: "Confirm" empties the history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchHistoryClearTest {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = startForApp()
        joinRequestLayer(RuntimeEnvironment.getApplication())
        ImageRouteMap().map()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * returns null when none does.
     */
    private fun View.withText(text: String): TextView? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * Flattens the fragment tree, each fragment followed by all of its children, so a dialog shown
     * from a child fragment's manager is found too.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /**
     * Ten rounds of draining the main looper and sleeping 50 ms, about half a second in all, so
     * results posted from background threads reach the looper and run.
     */
    private fun idle() = repeat(10) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    @Test
    fun confirmClearsTheHistory() {
        val history = SearchHistoryRepository()
        history.insertSearchKeyWord("werewolf")
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        idle()
        val clear: View? = activity.window.decorView.findViewById(ViewIds.tagCover)
        assertNotNull("the history's clear button", clear)
        clear!!.performClick()
        idle()
        val dialog = activity.supportFragmentManager.all().first { it is CommentDialogFragment }
        dialog.requireView().withText(activity.getString(res.StringRes2.general_confirm))!!.performClick()
        idle()
        // orEmpty makes a null history count as empty, so either null or an empty list passes.
        assertEquals(emptyList<Any>(), history.querySearchHistoryList().orEmpty())
    }
}
