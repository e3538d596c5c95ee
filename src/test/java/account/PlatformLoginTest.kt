/*
 * Runs a Google login end to end under Robolectric. A phone account is added to the shadow
 * AccountManager and a visitor is registered against the local backend. loginByAgent then runs in
 * a coroutine while the test answers the sign-in activity it starts, polling the main looper first
 * for that activity and then for the login's end. Finally it checks that a logged-in user's info
 * card hides both login prompts.
 */
package account

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.account2.AccountProviderDelegate
import app.mine.UserInfoAdapter
import app.route2.ImageRouteMap
import backend.BackendServer
import backend.joinRequestLayer
import backend.startForApp
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.torbedor.router.api.Router
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.common.account.IAccount
import com.torbedor.valrovel.common.account.auth.google.GoogleAuthAgent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
@Config(application = Application::class, instrumentedPackages = ["account.platform"])
class PlatformLoginTest {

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
    fun phonesGoogleAccountLogsTheVisitorIn() {
        val app = RuntimeEnvironment.getApplication()
        // The sign-in screen finds this account on the phone. The nick asserted below is the part
        // of this address before the at sign.
        shadowOf(AccountManager.get(app)).addAccount(Account("reader@gmail.com", "com.google"))
        joinRequestLayer(app)
        Router.getInstance().addProvider("/main/account/account/ac", AccountProviderDelegate::class.java)
        val account = AccountUtil.account()
        account.init()
        // The login starts from a registered visitor.
        runBlocking { account.registerWithoutLocal() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // The login runs in GlobalScope.async rather than runBlocking because it waits on an
        // activity result that this test thread must itself deliver.
        val login = GlobalScope.async { account.loginByAgent(activity, GoogleAuthAgent, LoginEventParams("test")) }
        // The Google sign-in screen that the agent starts for a result answers, and its answer is handed back.
        var request = shadowOf(activity).nextStartedActivityForResult
        // Polls up to 100 times, 20 ms apart (about 2 s), running the main looper until the agent
        // has started its activity.
        for (i in 0 until 100) {
            if (request != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            request = shadowOf(activity).nextStartedActivityForResult
        }
        val signIn = shadowOf(Robolectric.buildActivity(SignInHubActivity::class.java, request.intent).setup().get())
        shadowOf(activity).receiveResult(request.intent, signIn.resultCode, signIn.resultIntent)
        // Then allows up to 250 rounds of 20 ms (about 5 s) for the login to complete. If it has
        // not completed by then, await below blocks until it does.
        for (i in 0 until 250) {
            if (login.isCompleted) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // A result code of 0 is expected. A null result makes the ?. yield null, so the assert
        // fails instead of throwing.
        assertEquals(0, runBlocking { login.await() }?.code)
        assertEquals(IAccount.AccountStatus.LOGIN, account.status)
        assertEquals("reader", account.nick)

        // The Me card of a logged-in user shows no login prompt.
        ImageRouteMap().map()
        // The click callback does nothing, so only the visibility of the bound views is checked.
        val adapter = UserInfoAdapter(Fragment()) { _, _ -> }
        val holder = adapter.onCreateViewHolder(activity, FrameLayout(activity))
        adapter.onBindViewHolder(holder, UserInfoAdapter.UserInfoState())
        assertEquals(View.GONE, holder.binding.fbLoginPrompt.visibility)
        assertEquals(View.GONE, holder.binding.fbLoginAlt.visibility)
    }
}
