package com.torbedor.valrovel.common.account

import com.torbedor.router.api.Router
import java.util.Objects

fun account(): IAccount {
    // Throws NullPointerException when the route yields no IAccount provider.
    return Objects.requireNonNull(
        Router.getInstance().getProvider("/main/account/account/ac") as? IAccount,
        "通过路由【/main/account/account/ac】获取IAccount失败"
    )
}

fun IAccount.isLogin(): Boolean = getStatus() == IAccount.AccountStatus.LOGIN
