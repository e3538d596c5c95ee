/*
 * Login screen with Facebook and Google sign-in. Each button logs a tracking event and goes
 * through loginWith, which calls loginByAgent right away when the agreement checkbox is ticked, or
 * otherwise only after the user confirms a policy dialog. onCreate builds the views, then obtains
 * LoginViewModel and observes loginState. That observer drives the progress dialog and toasts, and
 * finishes the activity on SUCCESS. The page identifies itself through PageInfo2 and logs an event
 * on every resume.
 */
package com.torbedor.valrovel.account.impl.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import account.LoginEventParams
import app.auth.Authenticator
import app.account3.AccountConfig
import app.binding.LoginBinding
import app.common.view.AppInfo
import app.common.view.withDebounceClick
import app.device.ToastUtil
import app.exposure.BaseStateViewActivity
import app.reader.recommend.DialogManagerProvider
import app.settings.AppSettings
import account.login.LoginViewModel
import auth.facebook.FacebookAuthAgent
import res.ColorRes2
import res.StringRes2
import com.gyf.immersionbar.ImmersionBar
import com.torbedor.valrovel.common.account.auth.google.GoogleAuthAgent
import dialog.CommentDialogFragment
import tracking.PageInfo2
import tracking.doTrackEvent
import org.json.JSONObject

class LoginActivity : BaseStateViewActivity(), PageInfo2
{
    // Assigned at the start of onCreate, and every click handler reads it.
    private lateinit var binding: LoginBinding

    // Null until onCreate fetches it, and loginWith uses safe calls, so a login attempt before
    // then does nothing.
    private var loginViewModel: LoginViewModel? = null

    // Read from the launching intent on first access and cached. A missing extra or a non-String
    // value yields an empty string.
    private val argPositionLazy = lazy {
        intent.extras?.get("position") as? String
            ?: ""
    }
    val argPosition
        get() = argPositionLazy.value

    // If the checkbox is unticked, the same login is started from the dialog's OK button, which
    // also dismisses the dialog. The checkbox itself stays unticked.
    private fun loginWith(authenticator: Authenticator)
    {
        if (binding.checkbox.isChecked)
        {
            loginViewModel?.loginByAgent(this, authenticator, LoginEventParams(argPosition))
        }
        else
        {
            val md = CommentDialogFragment.Factory.create(getString(StringRes2.general_notice), null,
                AccountConfig.getPolicy(ColorRes2.dialog_policy_link), null,
                getString(StringRes2.policy_dialog_confirm)).also {
                md ->
                    md.onOkClickListener = {
                        loginViewModel?.loginByAgent(this, authenticator, LoginEventParams(argPosition))
                        md.dismiss()
                    }
            }

            md.show(supportFragmentManager, "")
        }
    }

    private fun onBackClicked(view: View)
    {
        finish()
    }

    // The click is tracked before loginWith, so it is logged even if the policy dialog is then
    // cancelled.
    private fun onFacebookClicked(view: View)
    {
        val param = JSONObject()
        param.put("position", "login_facebook")
        doTrackEvent("click_login_content", param)
        loginWith(FacebookAuthAgent)
    }

    // Same flow as onFacebookClicked, with the Google agent and its own position value.
    private fun onGoogleClicked(view: View)
    {
        val param = JSONObject()
        param.put("position", "login_google")
        doTrackEvent("click_login_content", param)
        loginWith(GoogleAuthAgent)
    }

    // Falls back to the plain account_login string unless both settings are non-blank and the
    // description contains the amount.
    private fun buildLoginHint(): CharSequence
    {
        val fbLoginDesc = AppSettings.instOrNull()?.fbLoginDesc
        val fbLoginAmount = AppSettings.instOrNull()?.fbLoginAmount
       if (fbLoginDesc.isNullOrBlank()
           || fbLoginAmount.isNullOrBlank()
           || !fbLoginDesc.contains(fbLoginAmount))
       {
           return getString(StringRes2.account_login)
       }
        else
        {
            // Highlight the reward amount inside the description
            val color = ForegroundColorSpan(resources.getColor(ColorRes2.highlight, null))
            // The true flag makes 18 a density-independent size.
            val size = AbsoluteSizeSpan(18, true)
            return SpannableString(fbLoginDesc)
                .also {span ->
                    val start = fbLoginDesc.indexOf(fbLoginAmount)
                    val end = start+fbLoginAmount.length
                    span.setSpan(color, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.setSpan(size, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }.let {
                     // The spanned text is appended into a builder, which keeps its spans.
                     SpannableStringBuilder()
                         .also { builder ->
                             builder.append(it)
                         }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        binding = LoginBinding.inflate(LayoutInflater.from(this)).also { binding ->
            binding.toolBar.root.background = null
            binding.toolBar.back.withDebounceClick { view -> onBackClicked(view) }
            binding.welcome.text = String.format(getString(StringRes2.general_app_welcome),
                    AppInfo.appName
                )
            binding.loginHint.text = buildLoginHint()
            binding.btnLoginFacebook.withDebounceClick { view -> onFacebookClicked(view) }
            binding.btnLoginGoogle.withDebounceClick { view -> onGoogleClicked(view) }

            // LinkMovementMethod lets clickable spans in the policy text react to taps. Setting
            // the highlight colour to the page background hides the tap highlight.
            binding.policyText.movementMethod = LinkMovementMethod.getInstance()
            binding.policyText.setHighlightColor(getColor(ColorRes2.page_background))
            // The trailing lambda flips the agreement checkbox each time AccountConfig invokes it.
            binding.policyText.text = AccountConfig.getPolicy(ColorRes2.highlight){
                binding.checkbox.isChecked = !binding.checkbox.isChecked
            }

            // Shows the badge for the last-used platform, and any other value hides both. In a
            // matching case only that one badge is set, so the other keeps its layout visibility.
            when (AccountConfig.lastLoginPlatform)
            {
                "facebook"->
                {
                    binding.lastFacebook.visibility = View.VISIBLE
                }
                "google" -> {
                    binding.lastGoogle.visibility = View.VISIBLE
                }
                else -> {
                    binding.lastFacebook.visibility = View.GONE
                    binding.lastGoogle.visibility = View.GONE
                }
        }


        }.also {
            setContentView(it.root)

            // Passing the toolbar to titleBar lets ImmersionBar keep it clear of the status bar.
            ImmersionBar.with(this)
                .statusBarColor(ColorRes2.page_background)
                .statusBarDarkFont(true)
                .navigationBarColor(ColorRes2.highlight)
                .navigationBarDarkIcon(true)
                .titleBar(it.toolBar.root).init()
        }


        // Scoped to this activity, so the same LoginViewModel survives configuration changes. The
        // observer is tied to this lifecycle.
        ViewModelProvider(this,
            ViewModelProvider.AndroidViewModelFactory(application))[LoginViewModel::class.java].also { vm ->
                loginViewModel = vm

                loginViewModel?.loginState?.observe(this
                ) {
                    when (it)
                    {
                        LoginState.NO -> {}
                        LoginState.LOADING -> {
                            if(!isFinishing)
                            {
                                DialogManagerProvider
                                    .instOrNull()?.showCommonProgressDialog(this,
                                        "LoginProgress", ColorRes2.progress_dialog_primary,
                                        ColorRes2.progress_dialog_secondary)
                            }
                        }
                        // Only SUCCESS closes the screen. The two failure states hide the progress
                        // dialog and leave the user here to try again.
                        LoginState.SUCCESS -> {
                            ToastUtil.centerShow(getString(StringRes2.login_success))
                            DialogManagerProvider.instOrNull()
                                ?.hideCommonProgressDialog()
                            finish()
                        }

                        LoginState.VIP_ACCOUNT_BIND_NOT_ALLOW -> {
                            ToastUtil.centerShow(getString(StringRes2.login_vip_bind_not_allowed))
                            DialogManagerProvider.instOrNull()
                                ?.hideCommonProgressDialog()
                        }
                        LoginState.FAILURE -> {
                            ToastUtil.centerShow(getString(StringRes2.login_failed))
                            DialogManagerProvider.instOrNull()
                                ?.hideCommonProgressDialog()
                        }
                    }
                }
            }
    }

    // Runs on every resume, so returning from another screen logs enter_login_page again.
    override fun onResume() {
        super.onResume()
        doTrackEvent("enter_login_page", JSONObject())
    }


    override fun getPageName(): String
    {
        return "登录页"
    }

    override fun getPageType(): String
    {
        return "login"
    }
}
