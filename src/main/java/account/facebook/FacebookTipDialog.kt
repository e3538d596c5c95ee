/*
 * Shows a dialog that asks the user to log in with Facebook or to link Facebook to their account,
 * with a reward description taken from app settings. onCreateView inflates the layout and hooks it
 * into the parent page's tracking tree. onViewCreated fills in the text, sets its margins and
 * wires the buttons. A button click checks the login state and runs either a login or a bind
 * coroutine in the host activity's lifecycle scope. Each path shows a toast, and the dialog closes
 * only on success.
 */
package account.facebook

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import analytics.techlogin.LoginResultTechEvent
import analytics.techlogin.LoginStartTechEvent
import app.binding.TopBarBinding
import app.common.view.withDebounceClick
import app.device.ScreenUtils
import app.settings.AppSettings
import app.util.ToastHelper
import account.LoginEventParams
import account.LoginResult
import auth.facebook.FacebookAuthAgent
import com.torbedor.valrovel.common.account.account
import com.torbedor.valrovel.common.account.isLogin
import dialog.BaseDialogFragment
import kotlinx.coroutines.launch
import log.Logger
import org.json.JSONObject
import res.R
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.getViewTrack
import tracking.putIfAbsent

class FacebookTipDialog : BaseDialogFragment() {

    /**
     * Assigned in onCreateView, so it must not be read before the view exists, or lateinit access
     * throws.
     */
    private lateinit var mBinding: TopBarBinding

    /**
     * Falls back to the plain login string if the settings are missing, either value is blank, or
     * the amount does not appear in the description. Otherwise only the first occurrence of the
     * amount gets the color and size spans. For example, desc "Get 100 coins" with amount "100"
     * gives start 4 and end 7.
     */
    private fun buildDescription(): CharSequence {
        val desc = AppSettings.instOrNull()?.fbLoginDesc
        val amount = AppSettings.instOrNull()?.fbLoginAmount

        if (desc.isNullOrBlank() || amount.isNullOrBlank() || !desc.contains(amount)) {
            return getString(R.string.account_login)
        }

        // Highlight the reward amount inside the description
        val colorSpan = ForegroundColorSpan(resources.getColor(R.color.login_amount_highlight, null))
        // The true flag makes 22 a dp value rather than pixels.
        val sizeSpan = AbsoluteSizeSpan(22, true)
        val start = desc.indexOf(amount)
        val end = start + amount.length

        val spannableString = SpannableString(desc)
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return SpannableStringBuilder().append(spannableString)
    }

    private fun handleFacebookClick() {
        val activity = activity ?: return
        // An account that is already logged in gets Facebook bound to it instead of starting a new
        // login.
        if (account().isLogin()) {
            bindFacebook(activity)
        } else {
            loginFacebook(activity)
        }
        // The click is tracked right after the coroutine is launched, so it is reported before the
        // result is known, whatever the outcome.
        mBinding.root.doTrackEvent(
            "click_window",
            JSONObject().apply {
                putIfAbsent("window_name", "facebook_login_rewards")
                putIfAbsent("position", "facebook_login")
            }
        )
    }

    private fun loginFacebook(activity: FragmentActivity) {
        Logger.i("LoginGuide", "登录facebook")
        LoginStartTechEvent("facebook_login", "facebook").report()
        // Launched in the activity's scope, so the work is cancelled only when the activity is
        // destroyed, not when this dialog goes away.
        activity.lifecycleScope.launch {
            val loginResult = account().loginByAgent(
                activity,
                FacebookAuthAgent,
                LoginEventParams("facebook_login")
            )
            // Reported for both success and failure, with the token, account name, code and
            // message.
            LoginResultTechEvent(
                "facebook_login",
                FacebookAuthAgent.platform,
                loginResult.authResult?.token,
                account().name,
                loginResult.code,
                loginResult.msg
            ).report()
            if (loginResult.isSuccess()) {
                ToastHelper.centerShow(R.string.login_success)
                dismiss()
                return@launch
            }

            Logger.i("LoginGuide", "登录facebook失败--->${loginResult.code}--->${loginResult.msg}")
            ToastHelper.centerShow(R.string.login_failed)
        }
    }

    private fun bindFacebook(activity: FragmentActivity) {
        Logger.i("LoginGuide", "绑定facebook")
        activity.lifecycleScope.launch {
            // A null bind result is replaced by a LoginResult with code -1, so it still goes
            // through the success check and the error toasts below.
            val bindResult = account().bindByAgent(
                activity,
                FacebookAuthAgent,
                LoginEventParams("facebook_login")
            ) ?: LoginResult(null, -1)
            if (bindResult.isSuccess()) {
                ToastHelper.centerShow(R.string.bind_success)
                dismiss()
                return@launch
            }

            Logger.i("LoginGuide", "绑定facebook失败--->${bindResult.code}--->${bindResult.msg}")
            // Checked in order; the first matching code picks the toast, and any other code shows
            // the generic bind failure.
            when {
                bindResult.isBoundWithoutLogin(bindResult.code) -> {
                    ToastHelper.centerShow(R.string.bound_without_login)
                }

                bindResult
                    .isPlatformAlreadyBoundAnotherAccount(bindResult.code) -> {
                    ToastHelper.centerShow(R.string.already_bound_another_account)
                }

                else -> {
                    ToastHelper.centerShow(R.string.bind_failed)
                }
            }
        }
    }

    /**
     * For example, a 1080 px screen with a 24 px margin gives 1080 - 48 = 1032 px.
     */
    override val dialogWidth: Int get() {
        val margin = resources.getDimensionPixelSize(R.dimen.dialog_horizontal_margin)
        return ScreenUtils.getScreenWidth(context) - margin * 2
    }

    override val dialogHeight: Int get() {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = TopBarBinding.inflate(inflater, container, false).also {
            // The callback always returns false. The node is attached under the parent fragment's
            // view track so that events nest under the page; with no parent fragment, the parent
            // node is null.
            ViewTrackNode(it.root) { _, _, _ ->
                false
            }.also { node ->
                // 挂到当前页面的track节点下
                node.appointParentNode = parentFragment?.view?.getViewTrack()
            }
        }
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        Logger.i("LoginGuide", "onResume")
        // Reported on every resume, so coming back from the Facebook flow can report the popup
        // again.
        mBinding.root.doTrackEvent(
            "pop_window",
            JSONObject().apply {
                putIfAbsent("window_name", "facebook_login_rewards")
                putIfAbsent("position", "facebook_login")
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.apply {
            subtitleText.text = buildDescription()

            // Top margin scales with the dialog width
            val params = subtitleText.layoutParams as ConstraintLayout.LayoutParams
            // Scales with the ratio 67/295 of the width. A 1032 px dialog gives 69144 / 295 ≈
            // 234.4, truncated to 234 px, before the offset is subtracted.
            val firstLineBottomY = (dialogWidth * 67f / 295f).toInt()
            val textMarginTop = firstLineBottomY - resources.getDimensionPixelSize(R.dimen.desc_top_offset)
            val textMarginH = resources.getDimensionPixelSize(R.dimen.desc_horizontal_margin)
            // Equal left and right margins and no bottom margin; the margins are changed on the
            // existing layout params object.
            params.setMargins(textMarginH, textMarginTop, textMarginH, 0)

            // The debounce wrapper keeps rapid taps from starting several auth flows.
            btnDialogFacebook.withDebounceClick {
                handleFacebookClick()
            }

            ivDialogFacebookClose.withDebounceClick {
                dismiss()
            }
        }
    }
}
