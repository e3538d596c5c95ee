/*
 * Keeps the current user's server-side status in LiveData. requestUsrInfo fetches it on an IO
 * coroutine. A successful result sets the recharge flag in AccountConfig and the IP-limit flag in
 * AppConfig, and then the result is published to observers.
 */
package com.torbedor.valrovel.account.impl

import app.account3.AccountConfig
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.valrovel.account.api.UserStatusModel
import com.torbedor.valrovel.common.account.AccountUtil
import app.common.view.AppConfig
import app.common.view.fastUpdateValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.Logger
import account.api.UserStatusProvider
import app.net.request.ApiResult
import app.net.request.bindResponse

object UserStatus: UserStatusProvider {
    private val userStates = MutableLiveData<UserStatusModel?>(null)

    /**
     * The cast hides nullability, so observers can receive null: first as the initial value and
     * later after a failed fetch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getUserStates(): LiveData<UserStatusModel> = userStates as LiveData<UserStatusModel>

    /**
     * Decided entirely by AccountConfig from the current account's name; no network call.
     */
    override fun isRechargeUsr(): Boolean {
        val account = AccountUtil.account()
        return AccountConfig.isRechargeUsr(account.name)
    }

    /**
     * 获取用户状态
     */
    override fun requestUsrInfo() {
        try {
            val account = AccountUtil.account().name
            // With no account name there is no request, and userStates keeps its previous value.
            if (account.isNullOrEmpty()) {
                Logger.v3.i("UserStatus", "当前账号为空，无需发起请求")
                return

            }
            // Returns immediately; the outer try only sees exceptions thrown before launch, not
            // ones inside the coroutine.
            CoroutineScope(Dispatchers.IO).launch {
                Logger.v3.i("UserStatus", "客户端启动 获取$account 用户状态信息")
                val url = http().getHostPath() + "/user/open/portrait/info"
                // Any HTTP failure (status >= 400, empty body, transport error) yields null
                val res = try {
                    val response = httpFetcher().fetch { this.url = url }
                    if (response.code >= 400) {
                        throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
                    }
                    val body = response.body.string
                        ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
                    ApiResult<UserStatusModel>(body, UserStatusModel::class.java)
                } catch (e: HttpException) {
                    null
                }
                val userStatus = res?.getOrNull()
                Logger.v3.d("UserStatus", "$account 用户信息: $userStatus")
                if (userStatus != null) {
                    val rechargeTime = userStatus.rechargeTime
                    val subscriptionTime = userStatus.subscriptionTime
                    // Either time being non-empty marks a recharge user; if both are empty the
                    // existing flag is left as is, never cleared.
                    if (rechargeTime.isNullOrEmpty()) {
                        if (!subscriptionTime.isNullOrEmpty()) {
                            //开通包月视为开通会员
                            AccountConfig.updateRechargeUser()
                        }
                    } else {
                        AccountConfig.updateRechargeUser()
                    }
                    // Only exactly 1 sets the limit; any other value, including 0, clears it.
                    AppConfig.isIpLimitUser = (userStatus.accessPermission) == 1
                }
                // Posted even when null, so observers also see failures.
                userStates.fastUpdateValue(userStatus)
            }
        } catch (e: Exception) {
            Logger.v3.e("UserStatus", "requestUsrInfo Exception", e)
        }
    }

    /**
     * Marks the recharge flag locally without asking the server.
     */
    override fun setCurAccountRecharged() {
        AccountConfig.updateRechargeUser()
    }
}
