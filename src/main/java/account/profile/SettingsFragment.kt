/*
 * Shows a settings screen. onCreate styles the system bars, onResume records an enter-page event,
 * and onViewCreated sets the title and wires the account-settings, about and auto-unlock rows to
 * router paths. It also observes the account's login status so the logout row is shown only while
 * logged in. Every row tap first records a click event through trackSettingClick with a position
 * string naming that row. Logout signs out of the platform stored in
 * AccountConfig.lastLoginPlatform, then logs out the account and finishes the screen.
 */
package account.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.account3.AccountConfig
import app.binding.FragmentSettingsBinding
import app.common.view.withDebounceClick
import app.exposure.getClickContentEvent
import app.exposure.getEnterPageEvent
import app.ui.widget.BaseBindingFragment
import res.ColorRes2
import res.StringRes2
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.common.account.auth.google.GoogleAuthAgent
import com.torbedor.router.api.Router
import auth.facebook.FacebookAuthAgent
import com.gyf.immersionbar.ImmersionBar
import org.json.JSONObject
import tracking.PageInfo2
import tracking.doTrackEvent
import tracking.putIfAbsent

class SettingsFragment : BaseBindingFragment(), PageInfo2 {

    lateinit var settingsViewBinding: FragmentSettingsBinding

    override fun createContentView(
        inflater: LayoutInflater,
        container: LinearLayout,
        savedInstanceState: Bundle?
    ): View {
        settingsViewBinding = FragmentSettingsBinding.inflate(inflater, container, false)
        return settingsViewBinding.root
    }

    override fun getPageName(): String
        = "设置"
    override fun getPageType(): String
        = "setting"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, before any view exists. It colours both the status and navigation
        // bars and asks for dark font and dark icons on them.
        ImmersionBar.with(this)
            .statusBarColor(ColorRes2.status_bar_background)
            .statusBarDarkFont(true)
            .navigationBarColor(ColorRes2.navigation_bar_background)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun onResume() {
        super.onResume()
        doTrackEvent("setting".getEnterPageEvent(), JSONObject())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = getString(StringRes2.mine_setting)
        val account = AccountUtil.account()
        // This re-runs on every login status change for as long as the fragment's view lifecycle is
        // active. The logout row is shown and wired up only while logged in.
        account.loginStatusLiveData.observe(viewLifecycleOwner) {
            // The value emitted by the LiveData is ignored. Login state is read again from the
            // account on each emission.
            val isLogin = AccountUtil.isLogin(account)
            if (isLogin) {
                settingsViewBinding.logout.visibility = View.VISIBLE
                settingsViewBinding.logout.withDebounceClick { onLogoutClick(this, it) }
            } else {
                settingsViewBinding.logout.visibility = View.GONE
            }
        }
        settingsViewBinding.accountSetting.withDebounceClick { openAccountSettings(this, it) }
        settingsViewBinding.about.withDebounceClick { openAboutUs(this, it) }
        settingsViewBinding.unlock.withDebounceClick { openAutoUnlock(this, it) }
    }

    private fun openAccountSettings(fragment: SettingsFragment, view: View) {
        // activity is null once the fragment is detached, and in that case the tap neither tracks
        // nor navigates. The same guard applies in openAboutUs and openAutoUnlock.
        fragment.activity?.let {
            with(fragment) {
                trackSettingClick("setting_accountsetting")
                // The activity from the let block is the context passed to navigation, so the new
                // page opens from this fragment's host activity.
                Router.getInstance().build("/main/account/page_account_settings").navigation(it)
            }
        }
    }

    private fun openAboutUs(fragment: SettingsFragment, view: View) {
        fragment.activity?.let {
            with(fragment) {
                trackSettingClick("setting_aboutus")
                Router.getInstance().build("/main/account/page_settings_about").navigation(it)
            }
        }
    }

    private fun openAutoUnlock(fragment: SettingsFragment, view: View) {
        fragment.activity?.let {
            with(fragment) {
                trackSettingClick("setting_autounlock")
                Router.getInstance().build("/main/account/page_auto_unlock_chapter").navigation(it)
            }
        }
    }

    private fun onLogoutClick(fragment: SettingsFragment, view: View) {
        fragment.trackSettingClick("setting_logout")
        // Only the values facebook and google have a platform sign-out step. Any other value goes
        // straight to the account logout. The google branch is skipped when the fragment has no
        // activity.
        when (AccountConfig.lastLoginPlatform) {
            "facebook" -> FacebookAuthAgent.instance.logout()
            "google" -> fragment.activity?.let { GoogleAuthAgent.logout(it) }
        }
        with(AccountUtil.account()) {
            // logout is always called with false, after the platform step. The screen is then
            // finished without checking any result.
            logout(false)
        }
        fragment.finish()
    }

    fun trackSettingClick(position: String) {
        // This goes through mViewTrack, unlike onResume, which calls doTrackEvent on the fragment
        // itself. For example, a tap on the about row sends setting_aboutus as the position.
        mViewTrack.doTrackEvent("setting".getClickContentEvent(), JSONObject().apply {
            putIfAbsent("position", position)
        })
    }

    companion object {
        fun newInstance() = SettingsFragment()
    }

}
