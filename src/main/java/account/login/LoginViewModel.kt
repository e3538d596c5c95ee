/*
 * Runs one login attempt through a chosen Authenticator and publishes its progress in loginState.
 * loginByAgent reports a start event and sets LOADING on the calling thread. It then launches a
 * coroutine that awaits the account's loginByAgent and reports a result event. Only after that
 * report does it post one final state: SUCCESS, VIP_ACCOUNT_BIND_NOT_ALLOW or FAILURE.
 */
package account.login

import account.LoginEventParams
import account.LoginResult
import analytics.techlogin.LoginResultTechEvent
import analytics.techlogin.LoginStartTechEvent
import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.Authenticator
import app.common.view.fastUpdateValue
import app.event2.EventTrace
import app.exposure.AppViewModel
import com.torbedor.valrovel.account.impl.activity.LoginState
import com.torbedor.valrovel.common.account.AccountUtil
import kotlinx.coroutines.launch
import log.Logger

/**
 * 登陆app viewmodel
 */
class LoginViewModel(application: Application): AppViewModel(application) {

    companion object {
        private const val TAG = "login_vm"
    }

    /**
     * Holds NO until the first attempt; after that it moves LOADING to one final state for each
     * call.
     */
    val loginState: MutableLiveData<LoginState> = MutableLiveData(LoginState.NO)

    /**
     * 根据登录平台登陆
     */
    fun loginByAgent(activity: FragmentActivity, authAgent: Authenticator, loginEventParams: LoginEventParams) {
        Logger.i(TAG, "登录流程开始启动，当前选择的登录平台是：${authAgent.platform}")
        EventTrace.report(
            LoginStartTechEvent(
                position = loginEventParams.position,
                type = authAgent.platform
            )
        )
        // Set before the coroutine starts, so observers see LOADING before the login suspends.
        loginState.fastUpdateValue(LoginState.LOADING)
        // Tied to viewModelScope, so clearing the view model cancels the attempt and no final
        // state is posted.
        viewModelScope.launch {
            val account = AccountUtil.account()
            val result: LoginResult = account.loginByAgent(activity, authAgent, loginEventParams)
            // usr calls AccountUtil.account() again after login rather than reusing account.
            EventTrace.report(
                LoginResultTechEvent(
                    position = loginEventParams.position,
                    type = authAgent.platform,
                    token = result.authResult?.token,
                    usr = AccountUtil.account().name,
                    resultCode = result.code,
                    resultMsg = result.msg
                )
            )
            // A successful result always wins; vipBindNotAllow is checked only on failure, and any
            // other failure becomes FAILURE.
            if (result.isSuccess()) {
                loginState.fastUpdateValue(LoginState.SUCCESS)
            } else {
                if (result.vipBindNotAllow()) {
                    loginState.fastUpdateValue(LoginState.VIP_ACCOUNT_BIND_NOT_ALLOW)
                } else {
                    loginState.fastUpdateValue(LoginState.FAILURE)
                }
            }
        }
    }
}
