/*
 * Gets the IAccount provider registered on the router path, throwing NullPointerException if it is
 * missing or of another type, and adds a login check.
 */
package app.account

import com.torbedor.app.account.api.IAccount
import com.torbedor.router.api.Router

fun account(): IAccount =
    (Router.getInstance().getProvider("/main/account/account/") as? IAccount)
        ?: throw NullPointerException("通过路由【/main/account/account/】获取IAccount失败")

val IAccount.isLogin: Boolean
    get() = status == IAccount.AccountStatus.LOGIN
