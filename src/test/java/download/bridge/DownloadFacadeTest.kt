/*
 * Runs single-chapter downloads through DownloadFacade against a backend replacement started once
 * for the class. The download helper prepares the app context, the routes and a download-settings
 * provider. It writes the resource-version file, builds a chapter task with DRM skipped and a
 * listener attached, starts it, and polls until the listener hears a result. One test checks that
 * a served chapter lands in its file; the other checks that a missing file reports DOWN_CHAP_ERR.
 */
package download.bridge

import android.app.Application
import android.content.Context
import android.os.Looper
import app.book.service.DownloadConfig
import app.device.AppContext
import app.download.callback.AbstractDownloadListener
import app.path.AppPathUtil
import app.route2.NetRouteMap
import backend.BackendServer
import com.torbedor.readFunc.download.task.TaskFailReason
import com.torbedor.router.api.Router
import download.node.DownNode
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadFacadeTest {

    /** The download settings the facade reads: where the app keeps its files. */
    class TestDownEnv : DownloadConfig {
        override fun getDefHttpMethod() = "get"
        override fun getDefHttpHeaders() = HashMap<String, String>()
        override fun getRootDirName() = "valrovel"
        override fun getApplicationContext(): Context = RuntimeEnvironment.getApplication()
        /**
         * The URLs read the companion's server, so it must be started before the router creates
         * this provider.
         */
        override fun getChapListUrl() = server.baseUrl() + "/bookstore/book/chapter/list_version"
        override fun getEpubZipDownloadUrl() = server.baseUrl() + "/download/download/book_pre_url?book_id="
        override fun getEpubHeadDownloadUrl() = server.baseUrl() + "/download/download/head?book_id="
        override fun getEpubResDownloadUrl() = server.baseUrl() + "/download/download/book_pub_url?book_id="
        override fun getSerialEpubPubResVersion(filePath: String?) = 0
        /**
         * Both append hooks report success without touching files, so only the fetch itself can
         * fail the task.
         */
        override fun appendEpubFile(filePath: String?, fileName: String?) = true
        override fun appendChapFile(filePath: String?, fileName: String?, mChapIndex: Int) = true
        /**
         * URLs pass through unchanged and sign adds nothing, so requests reach the server without
         * extra parameters.
         */
        override fun appendURLParam(url: String?) = url
        override fun sign(mUrl: String?, mJsonMapParams: HashMap<String, String>?) = HashMap<String, String>()
    }

    companion object {
        lateinit var server: BackendServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)") // Android sets it; the app sends it as User-Agent
            // Port 0 takes a free port, and baseUrl reports it.
            server = BackendServer.start(0)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
        }
    }

    /**
     * Each callback overwrites its field. The polling loop reads them from the test thread, and a
     * non-null value in either one ends the wait.
     */
    private class Heard : AbstractDownloadListener() {
        var finished: DownNode? = null
        var failure: TaskFailReason? = null
        override fun onFinish(node: DownNode) {
            finished = node
        }

        override fun onError(reason: TaskFailReason, node: DownNode) {
            failure = reason
        }
    }

    private fun download(bookId: Int, chapIndex: Int, url: String): Heard {
        // The app's UtilsInit sets this at start; the file paths are under its files dir.
        AppContext.init(RuntimeEnvironment.getApplication())
        // The route table must be mapped before the provider is added and the task is built.
        NetRouteMap().map()
        // Registered by class; the router creates the TestDownEnv instance itself.
        Router.getInstance().addProvider("/func/IDownEnvProviderImpl", TestDownEnv::class.java)
        // The head and the public resources are on disk already, and the DRM token is not asked
        // for: only the chapter file is fetched.
        File(AppPathUtil.getSerializedEpubResPathName(bookId, 1)).apply { parentFile?.mkdirs(); writeText("version=1") }
        val heard = Heard()
        val node = DownloadTaskBuilder(true)
            .createChapter(bookId, chapIndex, null, url, null)
            .skipDrmDown(true)
            .setListener(null, heard, false)
            .create()
        DownloadFacade.start(node)
        val deadline = System.currentTimeMillis() + 10_000
        // This loop runs up to 10 s. It returns heard even on timeout, and then both fields stay
        // null so the tests' assertions fail.
        while (heard.finished == null && heard.failure == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return heard
    }

    @Test
    fun chapterLandsInItsFileAndTheObserverHearsSuccess() {
        // Chapter index 0 is fetched from the served file c-1.
        val heard = download(10003, 0, server.baseUrl() + "/content/10003/c-1.zycp")
        assertNull(heard.failure)
        assertNotNull(heard.finished)
        val file = File(AppPathUtil.getSerializedEpubChapPathName(10003, 0))
        assertTrue(file.exists())
        // The chapter file holds the body the server served, which begins with "token=".
        assertTrue(file.readText().startsWith("token="))
    }

    @Test
    fun failingUrlReportsTheChapterFailure() {
        val heard = download(10003, 1, server.baseUrl() + "/content/10003/no-such-file.zycp")
        assertNull(heard.finished)
        // With a path the server does not serve, the listener hears DOWN_CHAP_ERR and never hears
        // a finish.
        assertEquals(TaskFailReason.DOWN_CHAP_ERR, heard.failure)
    }
}
