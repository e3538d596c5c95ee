package account

import android.app.Application
import app.account2.AccountProviderDelegate
import app.device.AppContext
import app.route2.NetRouteMap
import backend.BackendServer
import com.google.gson.Gson
import com.torbedor.app.net.api.IHttp
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.Router
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.common.account.IAccount
import java.lang.reflect.Type
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountRegisterTest {

    /**
     * What the app's IHttp (app.provider.HttpImpl, which doesn't compile yet) gives the request layer
     * here: the backend replacement as host, and Gson for the answers.
     */
    class BackendHttp : IProvider, IHttp {
        override fun appendUrlParams(url: String?, params: Map<String, String?>?): String? = url
        override fun convertParamsToUrl(params: Map<String, String?>?, sort: Boolean, encode: Boolean): String? = null
        override fun getHostPath(host: IHttp.Host): String = server.baseUrl()
        override fun getUrlParam(key: String): String? = null
        override fun <T> parseObject(json: String?, type: Type): T? = Gson().fromJson<T>(json, type)
        override fun sign(alg: String, origin: String): String = ""
        override fun notifyUrlParams() {}
    }

    companion object {
        lateinit var server: BackendServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = BackendServer.start(0)
            System.setProperty("valrovel.server", server.baseUrl())
            // Android's runtime sets the agent the request layer sends; the JVM doesn't.
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
        }
    }

    @Test
    fun newInstallRegistersVisitorWithBackend() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        NetRouteMap().map()
        Router.getInstance().addProvider("/main/net/http", BackendHttp::class.java)
        // As AccountRouteMap registers it.
        Router.getInstance().addProvider("/main/account/account/ac", AccountProviderDelegate::class.java)

        val account = AccountUtil.account()
        // A new install has no local account: init finds none, and the start registers a visitor.
        assertEquals(null, account.init())
        assertEquals(IAccount.AccountStatus.NONE, account.status)
        runBlocking { account.registerWithoutLocal() }

        assertTrue("name: '${account.name}'", account.name.isNotEmpty())
        assertEquals(IAccount.AccountStatus.VISIT, account.status)
        assertEquals(IAccount.RegisterStatus.SUCCESS, account.liveRegisterStatus.value)
    }
}
