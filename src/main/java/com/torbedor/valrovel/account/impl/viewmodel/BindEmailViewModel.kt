/*
 * Runs an email-binding flow. An account is linked either through a Facebook authorization or
 * through a code sent by email, and the flow also suggests completions for a partly typed address,
 * loads the binding task's state and claims its reward. Each network call runs in a coroutine on
 * the IO dispatcher and reports back only by posting to a MutableLiveData that the UI observes.
 * requestBindEmailState must first deliver a non-blank task id, because requestReward silently
 * returns while taskId is blank. Most results are pairs of a success flag and a message, and the
 * message is empty when the call threw.
 */
package com.torbedor.valrovel.account.impl.viewmodel

import account.AccountModel
import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torbedor.app.net.api.Method
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpGeneric
import com.torbedor.app.net.api.httpGenericOrNull
import com.torbedor.valrovel.account.impl.model.BindEmailRewardNet
import com.torbedor.valrovel.account.impl.model.BindEmailState
import com.torbedor.valrovel.common.account.AccountUtil
import app.common.view.AppInfo
import app.device.AppContext
import app.exposure.AppViewModel
import auth.facebook.FacebookAuthAgent
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.Logger
import org.json.JSONObject

class BindEmailViewModel @JvmOverloads constructor(application: Application = AppContext.getContext()) :
    AppViewModel(application) {

    val bindEmailState = MutableLiveData<BindEmailState>()

    /**
     * Set only by requestBindEmailState from a non-blank server id. While it stays empty,
     * requestReward does nothing.
     */
    private var taskId = ""

    /**
     * First is whether the account ended up with an email bound. Second is the server message when
     * the response code was non-zero, otherwise empty.
     */
    val bindFacebookResult = MutableLiveData<Pair<Boolean, String>>()

    val rewardSuccess = MutableLiveData<Boolean>()

    /**
     * On success, second holds the address the code was sent to. On failure, it holds the server
     * message or an empty string.
     */
    val sendVerificationCodeResult = MutableLiveData<Pair<Boolean, String>>()

    val checkVerificationCodeResult = MutableLiveData<Pair<Boolean, String>>()

    /**
     * Each entry includes the "@", so matching in buildEmailAssociateData compares against "@"
     * plus the typed domain part.
     */
    private val emailSuffixes = mutableListOf(
        "@gmail.com",
        "@outlook.com",
        "@yahoo.com",
        "@icloud.com",
        "@naver.com",
        "@hotmail.com",
        "@arv.com",
        "@live.com"
    )

    fun bindFacebook(activity: FragmentActivity) {
        viewModelScope.launch(Dispatchers.IO) {
            var isSuccess = false
            var errorMsg = ""
            // Authorization result code 0 proceeds to the server exchange. Any other code posts
            // (false, "") without a network call.
            val authResult = FacebookAuthAgent.auth(activity)
            Logger.v3.d(TAG, "facebook授权resultCode = ${authResult.code}")
            when (authResult.code) {
                0 -> {
                    Logger.v3.d(TAG, "facebook授权成功请求/user/open/login/oauth接口绑定邮箱")
                    try {
                        val result = "${http().getHostPath()}/user/open/login/oauth".httpGeneric<AccountModel> {
                            // Type "1" marks the Facebook exchange. The token is URL-encoded as
                            // UTF-8 before it goes into the body.
                            val postParams = mutableMapOf(
                                "type" to "1",
                                "platform" to FacebookAuthAgent.platform,
                                "auth_token" to URLEncoder.encode(authResult.token, "UTF-8")
                            )
                            if (!AppInfo.publish()) { // 如果非正式服环境则增加测试环境标记
                                // The map is built fresh on each call, so putIfAbsent here always
                                // adds the test mode marker.
                                postParams.putIfAbsent("mode", "test")
                            }
                            setPostBody(postParams)
                        }
                        if (result.code != 0) {
                            errorMsg = result.msg
                        }
                        // A non-null model logs the user in through AccountUtil before success is
                        // decided. isSuccess then follows isBindEmail, so a login without a bound
                        // email still reports false.
                        result.getOrNull()?.let { model ->
                            AccountUtil.account().onLogin(
                                activity,
                                FacebookAuthAgent.platform,
                                model,
                                false
                            )
                            Logger.v3.d(
                                TAG,
                                "绑定邮箱接口 isBindEmail = ${model.isBindEmail}"
                            )
                            isSuccess = model.isBindEmail
                        }
                    } catch (e: Exception) {
                        Logger.v3.d(TAG, "绑定邮箱接口 exception = ${e.message}")
                    } finally {
                        // Runs even after an exception, so observers always receive a result.
                        // errorMsg keeps whatever was set before the throw.
                        bindFacebookResult.postValue(Pair(isSuccess, errorMsg))
                    }
                }
                else -> {
                    bindFacebookResult.postValue(Pair(false, ""))
                    return@launch
                }
            }
        }
    }

    val emailAssociateData = MutableLiveData<List<String>>()

    fun buildEmailAssociateData(text: String) {
        val userName = text.substringBefore("@", "")
        val associateData = text.substringAfter("@", "")
        val suffixes = mutableListOf<String>()
        emailSuffixes.forEach {
            if (it.contains("@$associateData")) {
                suffixes.add("$userName$it")
            }
        }
        // Uses value rather than postValue, so callers must be on the main thread.
        emailAssociateData.value = suffixes
    }

    fun requestBindEmailState() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The result may be null. State is posted only when data is present, and failures
                // are only logged.
                val result = "${http().getHostPath()}/welfare/open/task/email".httpGenericOrNull<BindEmailState> {
                    method = Method.POST
                }
                result?.getOrNull()?.let { data ->
                    if (!data.taskId.isBlank()) {
                        taskId = data.taskId
                    }
                    Logger.v3.d(TAG, "请求用户邮箱绑定状态 = $data")
                    bindEmailState.postValue(data)
                }
            } catch (e: Exception) {
                Logger.v3.d(TAG, e.message.toString())
            }
        }
    }

    fun requestCheckVerificationCode(verificationCode: String, email: String) {
        viewModelScope.launch(Dispatchers.IO) {
            var isSuccess = false
            var errorMsg = ""
            try {
                // Same endpoint as the Facebook path, with type "2", platform "email" and the code
                // as auth_token. The code is not URL-encoded, and no AccountUtil login happens
                // here.
                val result = "${http().getHostPath()}/user/open/login/oauth".httpGeneric<AccountModel> {
                    method = Method.POST
                    setPostBody(
                        mutableMapOf(
                            "type" to "2",
                            "platform" to "email",
                            "email" to email,
                            "auth_token" to verificationCode
                        )
                    )
                }
                if (result.code != 0) {
                    errorMsg = result.msg
                }
                result.getOrNull()?.let { model ->
                    isSuccess = model.isBindEmail
                }
            } catch (e: Exception) {
                // An exception discards any server message, so the failure is reported with an
                // empty string.
                errorMsg = ""
            } finally {
                checkVerificationCodeResult.postValue(Pair(isSuccess, errorMsg))
            }
        }
    }

    fun requestReward() {
        // Checked on the caller's thread before any coroutine starts.
        if (taskId.isBlank()) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = "${http().getHostPath()}/welfare/open/task/draw/all".httpGenericOrNull<BindEmailRewardNet> {
                    method = Method.POST
                    setPostBody(mutableMapOf("task_id" to taskId))
                }
                // Only success is signalled. A null result or an exception posts nothing to
                // rewardSuccess.
                result?.getOrNull()?.let {
                    rewardSuccess.postValue(true)
                }
            } catch (e: Exception) {
                Logger.v3.d(TAG, e.message.toString())
            }
        }
    }

    fun requestSendVerificationCode(email: String) {
        viewModelScope.launch(Dispatchers.IO) {
            var success = false
            var errorMsg = ""
            try {
                val result = "${http().getHostPath()}/user/open/login/send_email_code".httpGeneric<JSONObject> {
                    method = Method.POST
                    setPostBody(mutableMapOf("email" to email))
                }
                if (result.code != 0) {
                    errorMsg = result.msg
                }
                // Success comes from the "status" boolean. If that key is missing, getBoolean
                // throws, and the catch reports failure with an empty message.
                result.getOrNull()?.let { jsonObject ->
                    success = jsonObject.getBoolean("status")
                }
            } catch (e: Exception) {
                errorMsg = ""
            } finally {
                if (success) {
                    // Carries the email instead of a message so the observer knows which address
                    // awaits verification.
                    sendVerificationCodeResult.postValue(Pair(true, email))
                } else {
                    sendVerificationCodeResult.postValue(Pair(false, errorMsg))
                }
            }
        }
    }

    companion object {
        private const val TAG = "BindEmailViewModel"
    }
}
