/*
 * Shows an account deletion panel whose action button follows the state of a check box. A tap on
 * the enabled button records a click event. It then launches a coroutine in lifecycleScope that
 * checks the login state and calls logOff on the current account. A non-null result shows the
 * success view and hides the button, while null shows a failure toast. Each resume records an
 * enter-page event for accountdelete.
 */
package account.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import app.binding.PanelBinding
import app.common.view.withDebounceClick
import app.exposure.getEnterPageEvent
import app.ui.widget.BaseBindingFragment
import app.util.ToastHelper
import res.StringRes2
import com.torbedor.valrovel.common.account.AccountUtil
import kotlinx.coroutines.launch
import org.json.JSONObject
import tracking.PageInfo2
import tracking.doTrackEvent
import tracking.putIfAbsent

class AccountLogoffFragment : BaseBindingFragment(), PageInfo2 {

    lateinit var viewBinding: PanelBinding

    override fun createContentView(
        inflater: LayoutInflater,
        container: LinearLayout,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = PanelBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun getPageName(): String
        = "账号注销"
    override fun getPageType(): String
        = "accountdelete"

    override fun onResume() {
        super.onResume()
        doTrackEvent("accountdelete".getEnterPageEvent(), JSONObject())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = getString(StringRes2.mine_logoff)
        viewBinding.checkBox.withDebounceClick { toggleLogoffEnabled(this, it) }
        viewBinding.actionButton.withDebounceClick { onLogoffClick(this, it) }
    }

    private fun toggleLogoffEnabled(fragment: AccountLogoffFragment, view: View) {
        with(fragment) {
            // The button is synced to the check box on each tap of the box. onLogoffClick later
            // reads the button's enabled state as its gate.
            viewBinding.actionButton.isEnabled = viewBinding.checkBox.isChecked
        }
    }

    private fun onLogoffClick(fragment: AccountLogoffFragment, view: View) {
        // A disabled button returns before any tracking, so no click event is sent unless the box
        // is ticked.
        if (view.isEnabled.not()) return
        fragment.doTrackEvent("click_accountdelete_content", JSONObject().apply {
            putIfAbsent("position", "accountsetting_logoff")
        })
        fragment.lifecycleScope.launch {
            // Login is checked inside the coroutine, so a user who is already signed out gets a
            // toast instead of a logOff call.
            if (!AccountUtil.isLogin(AccountUtil.account())) {
                ToastHelper.centerShow(StringRes2.login_account_already_logged_out)
                return@launch
            }
            // Any non-null result counts as success, whatever it holds. Because the coroutine runs
            // in lifecycleScope, it is cancelled when the fragment is destroyed, so the view
            // updates below do not run after that.
            val result = AccountUtil.account().logOff()
            if (result != null) {
                //注销成功
                viewBinding.logoffSuccess.visibility = View.VISIBLE
                viewBinding.actionButton.visibility = View.GONE
            } else {
                //注销失败
                ToastHelper.centerShow(StringRes2.login_account_logged_out_failed)
            }
        }
    }

    companion object {
        fun newInstance() = AccountLogoffFragment()
    }

}
