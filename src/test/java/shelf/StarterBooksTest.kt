package shelf

import android.os.Looper
import backend.BackendServer
import backend.startForApp
import com.torbedor.valrovel.book.shelf.impl.repo.ShelfRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// Its own sandbox: the whole start (the Application from the manifest) leaves the app's singletons set.
@Config(instrumentedPackages = ["shelf.starter"])
class StarterBooksTest {

    companion object {
        lateinit var server: BackendServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = startForApp()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
        }
    }

    @Test
    fun starterBooksGetTheirCovers() {
        RuntimeEnvironment.getApplication() // the start puts the starter books on the shelf a few seconds later
        val shelves = ShelfRepo.getAllShelfWithBookLists() // the shelf tab reads the shelf from the start
        // The shelf's first (empty) list is read now but reaches the main thread only after the starters' insert.
        shadowOf(Looper.getMainLooper()).idle()
        for (i in 0 until 400) {
            if (runBlocking(Dispatchers.IO) { ShelfRepo.queryAllShelfWithBookLists() }.size == 3) break
            Thread.sleep(25)
        }
        for (i in 0 until 400) {
            val list = shelves.value.orEmpty()
            if (list.isNotEmpty() && list.all { !it.shelf.cover.isNullOrEmpty() }) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }

        val list = shelves.value.orEmpty()
        assertTrue(list.isNotEmpty())
        assertTrue(list.map { it.shelf.cover }.toString(), list.all { it.shelf.cover.orEmpty().endsWith(".png") })
    }
}
