/*
 * Runs a Facebook login from an activity and suspends until the SDK reports an outcome, which it
 * turns into an Authenticator.AuthResult. auth initializes the SDK on the main thread if needed,
 * then, inside a suspended coroutine, registers a LoginCallback that holds the continuation and
 * starts a login asking for public_profile and email. Whichever callback method fires resumes the
 * coroutine with an error code or a token. logout clears the login through the same shared
 * LoginManager.
 */
package auth.facebook

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import app.auth.Authenticator

import com.facebook.FacebookException
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import log.Logger

import com.facebook.FacebookSdk
import com.facebook.CallbackManager
import com.facebook.FacebookCallback

/**
 * facebook授权代理类
 */
internal object FacebookAuthAgent : Authenticator {
    val instance get() = this

    override val platform: String
        get() = "facebook"

    /**
     * Each call creates a new CallbackManager and registers a new LoginCallback on the shared
     * LoginManager, and the caller stays suspended until one of that callback's methods resumes
     * it.
     */
    override suspend fun auth(activity: FragmentActivity): Authenticator.AuthResult =
        withContext(Dispatchers.Main) {
            Logger.i("auth_facebook", "执行 $platform 授权流程")
            if (!FacebookSdk.isInitialized()) {
                val applicationContext = activity.applicationContext
                FacebookSdk.sdkInitialize(applicationContext)
            }

            suspendCoroutine { continuation ->
                // 设置登录行为优先使用native，如果不行使用web login
                LoginManager.getInstance().loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK
                //创建一个 CallbackManager ，用于处理 Facebook 登录的回调结果。
                val callbackManager: CallbackManager = CallbackManager.Factory.create()
                //注册一个回调，以便在用户执行登录操作时进行处理。
                LoginManager.getInstance()
                    .registerCallback(callbackManager, LoginCallback(continuation))
                Logger.i("auth_facebook", "正在吊起 $platform 授权页面")
                // The login request is started from the activity's lifecycleScope, so it is
                // cancelled if the activity is destroyed before it runs.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    LoginManager.getInstance().logInWithReadPermissions(
                        activity,
                        callbackManager,
                        listOf("public_profile", "email")
                    )
                }
            }
        }

    fun logout() {
        LoginManager.getInstance().logOut()
    }

    /**
     * Bridges the SDK callback interface to the suspended auth call. Resuming a continuation a
     * second time throws IllegalStateException, so each method catches that exception and only
     * prints it.
     */
    private class LoginCallback(val continuation: Continuation<Authenticator.AuthResult>) :
        FacebookCallback<LoginResult> {

        override fun onCancel() {
            try {
                Logger.e("auth_facebook", "$platform 授权回调 Cancel，授权失败")
                continuation.resume(Authenticator.AuthResult(-1, "$platform 授权回调Cancel"))
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

        override fun onError(error: FacebookException) {
            try {
                Logger.e("auth_facebook", "$platform 授权回调 Error，授权失败", error)
                // Errors map to code -2 and carry the exception, plus its message or "facebook
                // err" when the message is null.
                continuation.resume(
                    Authenticator.AuthResult(
                        -2,
                        msg = error.message ?: "facebook err",
                        error = error
                    )
                )
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

        override fun onSuccess(result: LoginResult) {
            try {
                Logger.i("auth_facebook", "$platform 授权回调 Success，授权信息为：$result")
                // Only the access token string is passed on, while the whole result is just
                // logged.
                continuation.resume(
                    Authenticator.AuthResult(token = result.accessToken.token)
                )
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }
}
