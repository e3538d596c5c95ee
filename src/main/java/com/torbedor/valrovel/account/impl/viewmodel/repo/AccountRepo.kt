/*
 * Runs the account network calls against the host's /user/open endpoints: third-party login or
 * binding, listing bound platforms, registering a visitor account, and log-off. Every server call
 * runs inside withContext(Dispatchers.IO). A status of 400 or above, or a null body, is turned
 * into an exception, and bodies are parsed through ApiResult.getOrThrow. Login and bind both go
 * through oauthByAgent, which first asks the Authenticator for a platform token, then exchanges it
 * with the server, reports a tech event at each stage and updates the local account on success.
 * The other three methods catch any exception and return null.
 */
package com.torbedor.valrovel.account.impl.viewmodel.repo

import androidx.fragment.app.FragmentActivity
import account.AccountByRegister
import account.AccountModel
import account.LoginEventParams
import account.LoginResult
import app.auth.Authenticator
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.Method
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.common.account.IAccount
import app.common.view.AppInfo
import app.account3.AccountConfig
import app.event2.EventTrace
import auth.facebook.FacebookAuthAgent
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.Logger
import com.google.gson.reflect.TypeToken
import app.net.request.ApiResult
import app.net.request.bindResponse
import analytics.techlogin.LoginAuthResultTechEvent
import analytics.techlogin.LoginServerResultTechEvent

class AccountRepo {
    companion object {
        private const val TAG = "AccountRepo"
    }

    /**
     * Shared by loginByAgent (type "1") and bindByAgent (type "2"). The result code is 0 on
     * success, -1 when platform auth returns -1, and -2 for any other non-zero auth code.
     * Otherwise it is the server or exception code from the catch block.
     */
    private suspend fun oauthByAgent(activity: FragmentActivity, authAgent: Authenticator, type: String,loginEventParams: LoginEventParams):LoginResult{
        Logger.i(TAG, "登录流程开始启动，当前选择的登录平台是：${authAgent.platform}")

        // Runs on the caller's context, because only the server exchange below is wrapped in
        // withContext(Dispatchers.IO).
        val authResult = authAgent.auth(activity)

        // The auth-stage event is reported for every auth outcome, including cancel and failure,
        // before any branching.
        EventTrace.report(
            LoginAuthResultTechEvent(
                loginEventParams.position,authAgent.platform,type,"",authResult.code,authResult.msg
            )
        )

        Logger.i(TAG, "【${authAgent.platform}】平台的授权结果为(code == 0表示成功)：code=${authResult.code}, msg=${authResult.msg}")

        return when (authResult.code) {
            0 -> {
                Logger.i(TAG, "调用登录接口，获取账号信息")

                withContext(Dispatchers.IO) {
                    try {
                        // Requests are sent to the host path returned by http() at call time.
                        val authUrl = http().getHostPath() + "/user/open/login/oauth"

                        val oauthResponse = httpFetcher().fetch {
                            setUrl(authUrl)
                            // The platform token is URL-encoded as UTF-8 before it goes into the
                            // body map alongside type and platform.
                            setPostBody(
                                mutableMapOf<String, String>(
                                    "type" to type,
                                    "platform" to authAgent.platform,
                                    "auth_token" to URLEncoder.encode(authResult.token, "UTF-8")
                                ).apply {
                                    // The map is freshly built, so putIfAbsent always adds
                                    // mode=test when the build is not a publish build.
                                    if (!AppInfo.instance.publish()) {
                                        putIfAbsent("mode", "test")
                                    }
                                })
                        }

                        // HTTP errors are thrown here so they take the same catch path as parse
                        // and API errors. For example, a 500 status becomes an
                        // HttpResponseException carrying 500.
                        if (oauthResponse.code >= 400) {
                            throw HttpResponseException(oauthResponse.code, "http code == ${oauthResponse.code}")
                                .bindResponse(oauthResponse)
                        }
                        val oauthBody = oauthResponse.body.string
                            ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(oauthResponse)

                        // Parsing failures from getOrThrow also end in the catch block, so no
                        // failed result reaches onLogin.
                        val authModel =
                            ApiResult<AccountModel>(oauthBody, AccountModel::class.java).getOrThrow()

                        Logger.i(TAG, "登录接口执行成功，获取到账号信息：$authModel")
                        Logger.i(TAG, "更新账号信息")

                        //更新账号信息
                        AccountUtil.account()
                            .onLogin(activity, authAgent.platform, authModel, true)

                        // The server-stage success event is sent only after the local account
                        // update has returned without throwing.
                        EventTrace.report(LoginServerResultTechEvent(loginEventParams.position,authAgent.platform,type,"", 0, ""))

                        LoginResult(authResult, 0, "login_success")
                    } catch (e: Exception) {
                        // Exceptions that are not HttpException map to code -10000 with an empty
                        // msg. The server event below still receives e.message.
                        val code = (e as? HttpException)?.code ?:-10000
                        val msg = (e as? HttpException)?.message ?:""

                        // Set only for a bind (type "2") through the FacebookAuthAgent instance
                        // when the exception code is 104003. Login attempts never touch this flag.
                        if (type == "2" && authAgent == FacebookAuthAgent.instance && code == 104003) {
                            AccountConfig.alreadyBindFacebookError = true
                        }

                        EventTrace.report(LoginServerResultTechEvent(loginEventParams.position,authAgent.platform,type,"", code, e.message))

                        Logger.e(TAG, "调用登录接口，获取账号信息失败", e)
                        // The failure result carries the original authResult together with the
                        // server-side code and msg, not the auth code.
                        LoginResult(authResult,code,msg)
                    }
                }
            }

            -1 -> {
                // A platform auth code of -1 skips the server call entirely.
                LoginResult(authResult,-1,"login_cancel")
            }

            else -> {
                // Any other non-zero auth code also skips the server call and passes the
                // platform's msg through with code -2.
                LoginResult(authResult,-2,authResult.msg)
            }
        }
    }

    /**
     * Login uses type "1" in the oauth body and in both tech events.
     */
    suspend fun loginByAgent(activity: FragmentActivity, authAgent: Authenticator,loginEventParams: LoginEventParams):LoginResult{
        return oauthByAgent(activity,authAgent,"1",loginEventParams)
    }

    /**
     * Binding uses type "2", which also enables the 104003 flag handling in oauthByAgent.
     */
    suspend fun bindByAgent(activity: FragmentActivity, authAgent: Authenticator, loginEventParams: LoginEventParams):LoginResult {
        return oauthByAgent(activity,authAgent,"2",loginEventParams)
    }

    /**
     * @return null：请求错误
     * @return non-null：绑定列表
     */
    suspend fun getBindList():List<IAccount.BindPlatform>? {
        // Any failure returns null, so callers cannot tell an HTTP error apart from a parse error.
        return withContext(Dispatchers.IO) {
            Logger.i(TAG, "开始获取绑定列表")

            try {
                val bindUrl = http().getHostPath() + "/user/open/bindlist"

                // The TypeToken keeps the List element type, which a plain class literal would
                // lose to erasure, so the body parses into BindPlatform items.
                val type = object : TypeToken<List<IAccount.BindPlatform>>() {}.type

                // No method or body is set here, so the request uses the fetcher's default method
                // and never sends mode=test.
                val bindResponse = httpFetcher().fetch {
                    setUrl(bindUrl)
                }

                if (bindResponse.code >= 400) {
                    throw HttpResponseException(bindResponse.code, "http code == ${bindResponse.code}")
                        .bindResponse(bindResponse)
                }
                val bindBody = bindResponse.body.string
                    ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(bindResponse)

                val bindResult: List<IAccount.BindPlatform> =
                    ApiResult<List<IAccount.BindPlatform>>(bindBody, type).getOrThrow()

                Logger.i(TAG, "绑定列表：$bindResult")

                return@withContext bindResult
            } catch (e: Exception) {
                // Errors are only printed here, not passed to Logger.
                e.printStackTrace()
                return@withContext null
            }
        }
    }

    /**
     * @return null：请求错误
     * @return non-null：登录账号信息
     */
    suspend fun getVisitorAccount(): AccountByRegister? {
        // Returns the visitor account parsed from the server, or null on any exception.
        return withContext(Dispatchers.IO) {
            try {
                Logger.i(TAG, "注册游客账号")

                val visitorUrl = http().getHostPath() + "/user/open/get_visitor"

                val visitorResponse = httpFetcher().fetch {
                    setUrl(visitorUrl)
                    // This is a POST, but it carries a body only in non-publish builds, where the
                    // body holds mode=test.
                    setMethod(Method.POST)
                    if (!AppInfo.instance.publish()) {
                        setPostBody(mutableMapOf<String, String>("mode" to "test"))
                    }
                }

                if (visitorResponse.code >= 400) {
                    throw HttpResponseException(visitorResponse.code, "http code == ${visitorResponse.code}")
                        .bindResponse(visitorResponse)
                }
                val visitorBody = visitorResponse.body.string
                    ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(visitorResponse)

                val result = ApiResult<AccountByRegister>(visitorBody, AccountByRegister::class.java).getOrThrow()

                Logger.i(TAG, "游客账号: $result")

                return@withContext result
            } catch (e: Exception) {
                // Logged under the tag "account" rather than TAG.
                Logger.e("account", "getVisitorAccount Exception", e)
                return@withContext null
            }
        }
    }

    /**
     * @return null：请求错误
     * @return non-null：注销后新的游客账号
     */
    suspend fun logOff(): AccountByRegister? {
        // On success, the server answers a log-off with a fresh visitor account, which is returned
        // to the caller.
        return withContext(Dispatchers.IO) {
            Logger.i(TAG, "开始账号注销")

            try {
                val logoffUrl = http().getHostPath() + "/user/open/logoff"

                val logoffResponse = httpFetcher().fetch {
                    setUrl(logoffUrl)
                    // Same request shape as getVisitorAccount: a POST with mode=test only outside
                    // publish builds.
                    setMethod(Method.POST)
                    if (!AppInfo.instance.publish()) {
                        setPostBody(mutableMapOf<String, String>("mode" to "test"))
                    }
                }

                if (logoffResponse.code >= 400) {
                    throw HttpResponseException(logoffResponse.code, "http code == ${logoffResponse.code}")
                        .bindResponse(logoffResponse)
                }
                val logoffBody = logoffResponse.body.string
                    ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(logoffResponse)

                val result = ApiResult<AccountByRegister>(logoffBody, AccountByRegister::class.java).getOrThrow()

                Logger.i(TAG, "账号注销后新的游客账号: $result")
                return@withContext result

            } catch (e: Exception) {
                // The failure path returns null after printing the stack trace. The caller keeps
                // whatever account state it had, since nothing local is changed here.
                e.printStackTrace()
                return@withContext null
            }
        }
    }
}
