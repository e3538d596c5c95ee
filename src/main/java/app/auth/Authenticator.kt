/*
 * Defines a suspending authentication contract run against a FragmentActivity, returning a result
 * with code, message, optional token, extras and error.
 */
package app.auth

import androidx.fragment.app.FragmentActivity

interface Authenticator {

    val platform: String

    suspend fun auth(activity: FragmentActivity): AuthResult

    /**
     * Defaults describe success: code 0, message "success", no token, no extras and no error.
     */
    data class AuthResult(
        val code: Int = 0,
        val msg: String = "success",
        val token: String? = null,
        val ext: Map<String, String?> = emptyMap(),
        val error: Throwable? = null,
    ) {
        companion object
    }

}
