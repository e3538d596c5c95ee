/*
 * Declares the account contract: status and login-method enums, listener registration, login and
 * logout callbacks, profile and token properties, and a string-keyed extra store.
 */
package com.torbedor.app.account.api

import org.json.JSONObject

interface IAccount {

    enum class AccountStatus {
        NONE, //无初始值
        VISIT, //游客
        LOGIN, //登录状态
        LOGOUT //登出状态
    }

    enum class AccountLoginBy {
        NONE, PHONE, WX, QQ, DY
    }

    fun addAccountStatusListener(listener: IAccountStatusListener)

    fun removeAccountStatusListener(listener: IAccountStatusListener)

    suspend fun register()

    fun updateUrlParams(params: Map<String, String>)

    fun init(): String?

    val name: String

    val nick: String

    val avatar: String

    fun onLogin(json: JSONObject)

    fun onLogout(destroy: Boolean)

    /**
     * T is unconstrained, so the caller chooses the type it expects for a stored value.
     */
    fun <T> getExtra(key: String): T?

    val status: AccountStatus

    val token: String

    val loginBy: AccountLoginBy

    val bindPhone: String

    val bindList: List<Any>

    fun <T> setExtra(key: String, value: T)
}
