/*
 * Implements the account interface for router lookup by reading the current account from
 * AccountUtil.account(). Token, name, nick and avatar are read from it on every access, with no
 * caching. The other properties return fixed values: an empty phone, NONE for status and login
 * source, and a new empty list. The listener, login, logout, extra and URL-parameter calls leave
 * all state unchanged.
 */
package app.provider

import com.torbedor.app.account.api.IAccount
import com.torbedor.app.account.api.IAccountStatusListener
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.router.api.IProvider
import org.json.JSONObject

class AccountProvider : IAccount, IProvider {


    /**
     * The token is the account's zysid field.
     */
    override val token: String
        get() = AccountUtil.account().zysid

    override suspend fun register() {

    }

    override val name: String
        get() = AccountUtil.account().name

    override val nick: String
        get() = AccountUtil.account().nick

    override val bindPhone: String
        get() = ""

    override val avatar: String
        get() = AccountUtil.account().avatar

    override val status: IAccount.AccountStatus
        get() = IAccount.AccountStatus.NONE

    override val loginBy: IAccount.AccountLoginBy
        get() = IAccount.AccountLoginBy.NONE

    override val bindList: List<Any>
        get() = ArrayList<Any>()

    override fun addAccountStatusListener(listener: IAccountStatusListener) {

    }

    override fun removeAccountStatusListener(listener: IAccountStatusListener) {
    }

    override fun onLogout(force: Boolean) {
    }

    /**
     * getExtra yields null for every key and type, so callers need their own default.
     */
    override fun <T> getExtra(key: String): T? {
        return null
    }

    override fun <T> setExtra(key: String, value: T) {
    }

    override fun onLogin(json: JSONObject) {
    }

    override fun init(): String? {
        return null
    }

    override fun updateUrlParams(params: Map<String, String>) {
    }


}
