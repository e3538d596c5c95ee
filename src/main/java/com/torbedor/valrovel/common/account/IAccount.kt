/*
 * Declares the account contract: login, logout, visitor registration and third-party binding as
 * suspend or plain calls, with login and register state exposed both as current values and as
 * LiveData. Nested enums and BindPlatform carry status, login source and binding data.
 */
package com.torbedor.valrovel.common.account

import account.AccountByRegister
import account.AccountModel
import account.LoginEventParams
import account.LoginResult
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import app.auth.Authenticator
import com.google.gson.annotations.SerializedName

interface IAccount {

    fun init(): String?

    suspend fun onLogin(activity: FragmentActivity, path: String, dialogModel: AccountModel?, needShowLoginTips: Boolean)

    fun logout(needClearLocal: Boolean)

    suspend fun getVisitorAccount(): AccountByRegister?

    suspend fun logOff(): AccountByRegister?

    fun updateUrlParams(params: Map<String, String>)

    /**
     * 强制走未登录用户注册逻辑，并把登录成功的用户信息写入本地
     */
    suspend fun registerWithoutLocal(needInit: Boolean = false);

    /**
     * 获取账号登录状态的LiveData
     */
    val loginStatusLiveData: LiveData<AccountStatus>

    val liveName: LiveData<String>
    val name: String
    val nick: String
    val avatar: String

    val zyeid: String
    val zysid: String

    /**
     * Current state. isLogin() treats only LOGIN as logged in, so NONE, VISIT and LOGOUT all count
     * as not logged in.
     */
    val status: AccountStatus

    val liveRegisterStatus: LiveData<RegisterStatus>

    enum class AccountLoginBy {
        NONE, GOOGLE, FACEBOOK,
    }

    val loginBy: AccountLoginBy

    suspend fun loginByAgent(activity: FragmentActivity, authenticator: Authenticator, eventParams: LoginEventParams): LoginResult

    /**
     * Unlike loginByAgent, this may return null.
     */
    suspend fun bindByAgent(activity: FragmentActivity, authenticator: Authenticator, eventParams: LoginEventParams): LoginResult?

    suspend fun getBindList(): List<BindPlatform>?
    val bindList: List<BindPlatform>

    /**
     * Gson fills platform and isBind from the platform and is_bind keys. logOff has no key name
     * and defaults to false.
     */
    data class BindPlatform(
        @SerializedName("platform") val platform: String,
        @SerializedName("is_bind") val isBind: Boolean,
        val logOff: Boolean = false
    )

    enum class AccountStatus {
        NONE, VISIT, LOGIN, LOGOUT
    }

    enum class RegisterStatus {
        NONE, REQUEST, SUCCESS, FAIL
    }
}
