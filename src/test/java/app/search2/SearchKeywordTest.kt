/*
 * Runs SearchResultRepo's page-create load against the local backend and checks two result shapes.
 * A matching query returns SearchResultItem rows led by book 10001. A query with no match returns
 * a SearchRecHeader followed only by recommendation items.
 */
package app.search2

import android.app.Application
import android.os.Bundle
import app.search.model.SearchRecHeader
import app.search.model.SearchRecItem
import app.search.model.SearchResultItem
import backend.BackendServer
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.search.impl.model.repo.SearchResultRepo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import backend.startForApp
import backend.joinRequestLayer

/** Search by keyword through the search page's repository: two words find the book, a word with no match gives the recommendations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchKeywordTest {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = startForApp()
        val app = RuntimeEnvironment.getApplication()
        joinRequestLayer(app)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * runBlocking waits for the suspend load; the word is passed in the Bundle under
     * "key_search_word".
     */
    private fun search(word: String) = runBlocking {
        SearchResultRepo().loadSearchData(Loadable.From.PAGE_CREATE, Bundle().apply { putString("key_search_word", word) })
    }

    @Test
    fun twoWordsFindTheBookAndNoMatchShowsRecommendations() {
        val found = search("moon contract")
        val first = found.first() as SearchResultItem
        assertEquals(10001, first.bookId)
        // The first hit carries position 1 and echoes the whole two-word query as its search
        // terms.
        assertEquals(1, first.bookNumber)
        assertEquals("moon contract", first.searchTerms)

        val none = search("zzqxw")
        assertTrue(none.first() is SearchRecHeader)
        // Requiring more than one element keeps the all check from passing on a list that holds
        // only the header.
        assertTrue(none.size > 1 && none.drop(1).all { it is SearchRecItem && it.bookType == "wujieguotuijian" })
    }
}
