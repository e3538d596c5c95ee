/*
 * Lets the account settings screen bind a Facebook or Google login to the current account and show
 * which platforms are bound. bind runs the chosen auth agent in viewModelScope, maps the
 * LoginResult to a toast and, on success, pushes the platform to bindStatus. dataRepo is a
 * BindListRepository, which builds the screen's list from the account's bind list plus one custom
 * entry.
 */
package accountsettings

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.device.AppContext
import app.exposure.AppViewModel
import app.listpage.BaseDataRepo
import app.locale.LocalizedStrings
import app.res.StringRes2
import app.util.ToastHelper
import account.LoginEventParams
import account.LoginResult
import auth.facebook.FacebookAuthAgent
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.common.account.IAccount
import com.torbedor.valrovel.common.account.auth.google.GoogleAuthAgent
import kotlinx.coroutines.launch

class AccountSettingsViewModel constructor(application: Application = AppContext.getContext()) :
    AppViewModel(application) {
    val dataRepo: BaseDataRepo<List<IAccount.BindPlatform>?> = BindListRepository()

    private val bindStatusMutable = MutableLiveData<IAccount.BindPlatform>()
    /**
     * Only a successful bind updates this; every other outcome is reported by toast alone.
     */
    val bindStatus: LiveData<IAccount.BindPlatform> = bindStatusMutable

    fun bind(activity: FragmentActivity, platform: String) {
        viewModelScope.launch {
            // "facebook" and "google" pick an auth agent; any other name skips the agent and gets
            // code -10001, and a null from bindByAgent becomes code -1, so loginResult is never
            // null.
            val loginResult = when (platform) {
                "facebook" -> {
                    AccountUtil.account()
                        .bindByAgent(
                            activity,
                            FacebookAuthAgent,
                            LoginEventParams("account_settings_bind")
                        )
                }

                "google" -> {
                    AccountUtil.account()
                        .bindByAgent(
                            activity,
                            GoogleAuthAgent,
                            LoginEventParams("account_settings_bind")
                        )
                }

                else -> {
                    LoginResult(null, -10001, "PLATFORM_NOT_SUPPORT")
                }
            } ?: LoginResult(null, -1)

            // The first matching check wins, and the two bound checks are given the result's own
            // code.
            if (loginResult.isSuccess()) {
                // 绑定成功
                bindStatusMutable.value = IAccount.BindPlatform(platform, true)
                ToastHelper.centerShow(StringRes2.bindSuccess)
            } else if (loginResult.isBoundWithoutLogin(loginResult.code)) {
                // 已绑定但未登录
                ToastHelper.centerShow(StringRes2.boundWithoutLogin)
            } else if (loginResult.isPlatformAlreadyBoundAnotherAccount(loginResult.code)) {
                // 第三方账号已被其他账号绑定
                ToastHelper.centerShow(StringRes2.boundToAnotherAccount)
            } else {
                // 绑定失败
                ToastHelper.centerShow(StringRes2.bindFailed)
            }

        }
    }

    class BindListRepository : BaseDataRepo<List<IAccount.BindPlatform>?>() {
        override suspend fun loadData(
            from: Loadable.From,
            bundle: Bundle?
        ): List<IAccount.BindPlatform>? {
            val account = AccountUtil.account()
            return AccountUtil.account().getBindList()?.map {
                // If the account is not logged in, every entry is copied with isBind false, so
                // nothing shows as bound.
                if (!AccountUtil.isLogin(account)) it.copy(isBind = false) else it
            }?.toMutableList()?.also {
                // The custom entry, with a localized label, isBind false and logOff true, is
                // appended only when getBindList returned a list; a null list gives a null result.
                it.add(
                    IAccount.BindPlatform(
                        LocalizedStrings.getMultiString(
                            AppContext.getContext(),
                            StringRes2.customBindEntry
                        ),
                        isBind = false,
                        logOff = true
                    )
                )
            }?.toList()
        }

    }
}
