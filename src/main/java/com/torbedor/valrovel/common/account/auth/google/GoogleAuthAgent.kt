/*
 * Runs Google sign-in and turns its activity result into an Authenticator.AuthResult. auth
 * switches to the main thread, adds an EmptyFragment over the activity content and suspends. Once
 * the fragment is created, its observer registers a result launcher and starts the sign-in intent.
 * SignInResultCallback maps the result to a code and resumes the suspended call, after which the
 * fragment is removed by tag. Each call, logout included, builds a new GoogleSignInClient from the
 * string resource key.
 */
package com.torbedor.valrovel.common.account.auth.google

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.auth.Authenticator
import app.empty.EmptyFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.tasks.Task
import res.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.withContext
import log.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object GoogleAuthAgent : Authenticator {

    /**
     * Holds the continuation of one auth call and resumes it with the mapped result: -2 for no
     * result or a missing id/token, -3 for a non-cancel failure, -1 for cancel, or a success
     * carrying the token.
     */
    private class SignInResultCallback(val continuation: Continuation<Authenticator.AuthResult>) :
        ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            val data: Intent? = result.data
            val signInResult: GoogleSignInResult? =
                data?.let { com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(it) }
            val authResult: Authenticator.AuthResult
            when {
                signInResult == null -> {
                    Logger.v3.i("auth_google", "$platform 授权回调异常，未获取到授权结果，授权失败")
                    authResult = Authenticator.AuthResult(
                        -2, "Google 授权回调异常，未获取到授权结果"
                    )
                }

                signInResult.isSuccess -> {
                    val account = signInResult.signInAccount
                    val id = account?.id
                    val token = account?.idToken
                    // Logs the raw token only when it is null or empty; a non-empty token is
                    // masked as ***.
                    Logger.v3.i(
                        "auth_google",
                        "$platform 授权回调成功，授权信息为：id【$id】；token【${if (token.isNullOrEmpty()) token else "***"}】"
                    )
                    // Both values are needed, because the success result carries the token and
                    // puts both id and token in ext.
                    if (token.isNullOrEmpty() || id.isNullOrEmpty()) {
                        Logger.v3.i("auth_google", "$platform 授权回调成功，id 或 token 无效，授权失败")
                        authResult = Authenticator.AuthResult(
                            -2, "$platform 授权回调成功，id 或 token 无效"
                        )
                    } else {
                        Logger.v3.i("auth_google", "$platform 授权回调成功")
                        authResult = Authenticator.AuthResult(
                            token = token,
                            ext = mapOf("id" to id, "token" to token)
                        )
                    }
                }

                // Reached only when sign-in failed. If neither the status nor the result code
                // reports a cancel, it is an unknown error (-3). For example, a resultCode of
                // RESULT_CANCELED falls to the else branch and is treated as a cancel (-1).
                !signInResult.status.isCanceled && result.resultCode != Activity.RESULT_CANCELED -> {
                    Logger.v3.i("auth_google", "$platform 授权回调发生未知错误，授权失败 \n $result")
                    authResult = Authenticator.AuthResult(
                        -3, "$platform 授权回调发生未知错误，授权失败 \n $result"
                    )
                }

                else -> {
                    Logger.v3.i("auth_google", "$platform 授权回调 Cancel，授权失败")
                    Logger.v3.i("auth_google", "status = ${signInResult.status}")
                    Logger.v3.i("auth_google", "code = ${signInResult.status.statusCode}")
                    authResult = Authenticator.AuthResult(
                        -1, "$platform 授权回调Cancel"
                    )
                }
            }
            // A coroutine continuation can be resumed only once. A second resume throws
            // IllegalStateException, which is caught and printed instead of crashing the callback.
            try {
                continuation.resume(authResult)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    override val platform: String
        get() = "google"

    /**
     * Fragment transactions and launcher registration run on Dispatchers.Main, so callers may
     * invoke this from any dispatcher.
     */
    override suspend fun auth(activity: FragmentActivity): Authenticator.AuthResult {
        val authResult: Authenticator.AuthResult = withContext(Dispatchers.Main) {
            val supportFragmentManager = activity.supportFragmentManager
            Logger.v3.i("auth_google", "执行 $platform 授权流程")
            val authFragment = EmptyFragment()
            val authResult: Authenticator.AuthResult =
                suspendCoroutine<Authenticator.AuthResult> { continuation ->
                    val signInClient = createSignInClient(activity)
                    // registerForActivityResult must be called before the fragment is started, and
                    // onCreate meets that requirement. The launch then follows at once.
                    authFragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onCreate(owner: LifecycleOwner) {
                            val resultLauncher: ActivityResultLauncher<Intent> =
                                authFragment.registerForActivityResult(
                                    ActivityResultContracts.StartActivityForResult(),
                                    SignInResultCallback(continuation),
                                )
                            Logger.v3.i("auth_google", "正在吊起 $platform 授权页面")
                            resultLauncher.launch(signInClient.signInIntent)
                        }
                    })
                    // commit() is asynchronous, so the observer's onCreate, and with it the
                    // sign-in launch, runs after this transaction executes.
                    supportFragmentManager.beginTransaction().apply {
                        add(
                            android.R.id.content,
                            authFragment,
                            "tag_google_auth_fragment"
                        )

                        commit()
                    }
                }
            // Runs only after the callback has resumed the coroutine.
            removeAuthFragment(authFragment, supportFragmentManager)
            authResult
        }
        return authResult
    }

    @SuppressLint("DiscouragedApi")
    fun createSignInClient(activity: Activity): GoogleSignInClient {
        // The key is passed to requestIdToken so the result includes the ID token that the
        // callback requires.
        val googleKey: String = activity.resources.getString(R.string.google_sign_in_id)

        Logger.v3.i("auth_google", "googleSignKey = $googleKey")
        val gso: GoogleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(googleKey)
                .requestEmail()
                .build()
        return GoogleSignIn.getClient(activity, gso)
    }

    fun logout(activity: Activity) {
        Logger.v3.d("auth_google", "Google logout~")
        // Sign-out completion is delivered on an IO executor and is only logged; this call returns
        // without waiting for it.
        createSignInClient(activity).signOut().addOnCompleteListener(
            Dispatchers.IO.asExecutor()
        ) { task -> onLogoutComplete(task) }
    }

    private fun onLogoutComplete(task: Task<*>) {
        Logger.v3.d("auth_google", "Google logout, result = ${task.isSuccessful}")
    }

    fun removeAuthFragment(authFragment: EmptyFragment, supportFragmentManager: FragmentManager) {
        // Looks the fragment up by tag, not by the passed instance, which is used only in the log.
        // If nothing has that tag, nothing is removed or logged.
        supportFragmentManager.findFragmentByTag("tag_google_auth_fragment")?.also { fragment ->
            supportFragmentManager.beginTransaction().apply {
                remove(fragment)

                commit()
            }
            Logger.v3.i("auth_google", "从 Activity 中移除 GoogleAuthFragment，实例：$authFragment")
        }
    }

}
