/*
 * Fetches the IAccount provider from the router and checks login state, both as top-level
 * functions and as JvmStatic wrappers.
 */
package com.torbedor.valrovel.common.account

import com.torbedor.router.api.Router
import java.util.Objects

fun account(): IAccount {
    // Throws NullPointerException with this message if the route yields nothing or a non-IAccount,
    // since as? turns that into null.
    return Objects.requireNonNull<IAccount>(
        Router.getInstance().getProvider("/main/account/account/ac") as? IAccount,
        "通过路由【/main/account/account/ac】获取IAccount失败"
    )
}

fun IAccount.isLogin(): Boolean = status == IAccount.AccountStatus.LOGIN

/**
 * The functions above, for callers that name them AccountUtil.account() and AccountUtil.isLogin().
 */
object AccountUtil {
    @JvmStatic
    fun account(): IAccount = com.torbedor.valrovel.common.account.account()

    @JvmStatic
    fun isLogin(account: IAccount): Boolean = account.isLogin()
}
