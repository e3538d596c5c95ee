/*
 * Fetches the reading-ad configuration list from the PHP host's ad-check path and returns it, or
 * null. Work runs on the IO dispatcher, and the request sends the ad type and the app platform id
 * as parameters. A status of 400 or above, or a null body, is thrown as an HttpException subclass,
 * which the catch then turns into null.
 */
package com.torbedor.ad.repo

import app.reader.ad.ReadAdConfig
import app.common.view.AppInfo
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.IHttp
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.net.request.ApiResult
import app.net.request.bindResponse
import com.google.gson.reflect.TypeToken

object ReadAdRepo {

    val adPath = "/trade/open/ad/ad_check"

    // 获取广告配置,默认all
    suspend fun getReadAdConfig(adType: String = "all"): List<ReadAdConfig>? {
        return withContext(Dispatchers.IO) {
            try {
                val url = StringBuilder(http().getHostPath(IHttp.Host.PHP))
                    .append(adPath).toString()

                // The anonymous TypeToken subclass keeps the full List<ReadAdConfig> type at
                // runtime, so ApiResult can decode the list elements.
                val searchType = object : TypeToken<List<ReadAdConfig>>() {}.type
                val httpResponse = httpFetcher().fetch {
                    this.url = url
                    params = mutableMapOf<String, String>().apply {
                        this["ad_type"] = adType
                        this["app_id"] = AppInfo.netAppPlatformId
                    }
                }

                // For example, status 404 throws HttpResponseException(404), which is caught below
                // and returned as null.
                if (httpResponse.code >= 400) {
                    throw HttpResponseException(httpResponse.code, "http code == ${httpResponse.code}").bindResponse(httpResponse)
                }
                val json = httpResponse.body.string
                    ?: throw HttpParseException(HttpException.CODE_PARSE_ERROR, "HttpResponse 解析结果为null").bindResponse(httpResponse)
                val resp = ApiResult<List<ReadAdConfig>>(json, searchType)
                return@withContext resp.getOrNull()
            } catch (e: HttpException) {
                return@withContext null
            }
        }
    }
}
