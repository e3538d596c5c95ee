package app.mine

import account.LoginEventParams
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.account2.AccountProviderDelegate
import app.route2.ImageRouteMap
import auth.facebook.FacebookAuthAgent
import backend.BackendServer
import backend.joinAsVisitor
import backend.startForApp
import com.torbedor.router.api.Router
import com.torbedor.valrovel.common.account.AccountUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// Its own sandbox: the login leaves the app's account singleton logged in.
@Config(application = Application::class, instrumentedPackages = ["app.mine"])
class UserInfoAdapterTest {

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
    fun loggedInUsersCardShowsNoLoginPrompt() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(AccountManager.get(app)).addAccount(Account("reader@facebook.example", "com.facebook.auth.login"))
        joinAsVisitor(server, app)
        Router.getInstance().addProvider("/main/account/account/ac", AccountProviderDelegate::class.java)
        val account = AccountUtil.account()
        account.init()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val login = GlobalScope.async { account.loginByAgent(activity, FacebookAuthAgent, LoginEventParams("mine")) }
        for (i in 0 until 250) {
            if (login.isCompleted) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(AccountUtil.isLogin(account))

        ImageRouteMap().map()
        val adapter = UserInfoAdapter(Fragment()) { _, _ -> }
        val holder = adapter.onCreateViewHolder(activity, FrameLayout(activity))
        adapter.onBindViewHolder(holder, UserInfoAdapter.UserInfoState())

        assertEquals(View.GONE, holder.binding.fbLoginPrompt.visibility)
        assertEquals(View.GONE, holder.binding.fbLoginAlt.visibility)
    }
}
