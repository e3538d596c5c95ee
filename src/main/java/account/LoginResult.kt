/*
 * Pairs an optional auth result with a code and a message; the helpers compare codes against fixed
 * constants.
 */
package account

import app.auth.Authenticator

data class LoginResult(val authResult: Authenticator.AuthResult?, val code: Int, val msg: String = "") {

    /**
     * Returns false when authResult is null, because the null code never equals 0.
     */
    fun isAuthSuccess(): Boolean = authResult?.code == 0

    fun isSuccess(): Boolean = code == 0

    //vip账号绑定不允许
    fun vipBindNotAllow() = code == CODE_VIP_BIND_ACCOUNT_FAILURE

    /**
     * Checks the errorCode argument, not this result's own code.
     */
    fun isBoundWithoutLogin(errorCode: Int) = errorCode == CODE_THIRD_BIND_WITHOUT_LOGIN

    fun isPlatformAlreadyBoundAnotherAccount(errorCode: Int) = errorCode == CODE_THIRD_PLATFORM_ALREADY_BIND_ANOTHER_ACCOUNT

    companion object {
        const val CODE_VIP_BIND_ACCOUNT_FAILURE = 104004
        const val CODE_THIRD_BIND_WITHOUT_LOGIN = 104002
        const val CODE_THIRD_PLATFORM_ALREADY_BIND_ANOTHER_ACCOUNT = 104003
    }
}
