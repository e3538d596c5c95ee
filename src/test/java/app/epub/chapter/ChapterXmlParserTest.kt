/*
 * Starts a backend before each test and stops it after. The test fetches the catalog XML for book
 * 10001 over HTTP and checks that ChapterXmlParser finds five chapters with ids 0 to 4 in order.
 */
package app.epub.chapter

import android.app.Application
import backend.BackendServer
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The catalog the backend serves for a book parses to its chapters, in order, with their names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChapterXmlParserTest {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(0)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun catalogListsEveryChapter() {
        val parser = ChapterXmlParser(URL(server.baseUrl() + "/content/10001/catalog.xml").readText())

        assertEquals(5, parser.chapCount)
        assertEquals(listOf(0, 1, 2, 3, 4), parser.chapList.map { it.id })
        // The test counts non-empty names instead of comparing them, so it does not depend on the
        // catalog's exact titles.
        assertEquals(5, parser.chapList.count { it.name.isNotEmpty() })
    }
}
