/*
 * Requests the sign-in reward unless the next-day time kept in WalletStore is still ahead.
 * loadSignSubReward posts to the sign URL and parses the body into an ApiResult using the Gson
 * type token. A result with code 0 moves that time to DateUtils.nextDay. isLoading is set before
 * the request and cleared afterwards.
 */
package com.torbedor.valrovel.wallet.impl.manager

import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.valrovel.wallet.api.model.SignSubRewardNet
import log.Logger
import app.net.request.ApiResult
import app.net.request.bindResponse
import wallet.WalletStore
import app.device.DateUtils
import java.lang.reflect.Type

object SignSubRewardManager {
    /**
     * Built from the host path when the object is first used, so it is not rebuilt for a later
     * host change.
     */
    private var signUrl = "${http().getHostPath()}/welfare/open/sign/in"

    var isLoading = false

    suspend fun loadSignSubReward(): SignSubRewardNet? {
        // once the reward was granted, no request is sent again before the next day
        val next: Long = WalletStore.instance.subscribeRewardNextDay
        return if (System.currentTimeMillis() >= next) {
            isLoading = true
            try {
            val url = signUrl
            val satoshiApiType: Type? = SignSubRewardTypeToken().type
            val satoshiResponse: ApiResult<SignSubRewardNet>? = try {
                val response = httpFetcher().fetch {
                    setUrl(url)
                    SignSubRewardBodyInitializer.invoke(this)
                }
                // A status of 400 or higher throws, and the catch below turns that, like a missing
                // body, into a null response.
                if (response.code >= 400) {
                    throw HttpResponseException(response.code, "http code == ${response.code}")
                        .bindResponse(response)
                }
                val body: String = response.body.string
                    ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
                ApiResult<SignSubRewardNet>(body, satoshiApiType ?: SignSubRewardNet::class.java)
            } catch (e: HttpException) {
                null
            }
            // -1 marks a missing response, so it never counts as success.
            val retCode = satoshiResponse?.code ?: -1
            val result = satoshiResponse?.getOrNull(true)

            Logger.d("SignSubRewardManager", "返回结果code = $retCode")
            isLoading = false
            result?.let {
                Logger.d("SignSubRewardManager", "返回结果：$it")
                // A null result or a nonzero code leaves the stored time unchanged, so the next
                // call retries.
                if (retCode == 0) {
                    WalletStore.instance.subscribeRewardNextDay = DateUtils.nextDay
                }
            }
            result
            } finally {
                isLoading = false
            }
        } else {
            Logger.d("SignSubRewardManager", "今日内不再发送请求")
            null
        }
    }
}
