/*
 * Loads paged consumption history for three balances (bonus, coins and points), each from its own
 * consume_list endpoint, as a cold flow that runs on the IO dispatcher. Each method builds a
 * request with a last_rank cursor and a page size of 20. It throws on an HTTP error or a null
 * body, then parses the body through ApiResult. The result either replaces or extends the matching
 * cached field. The three fields carry the state between calls, so a non-refresh call continues
 * paging only after an earlier call has stored a page.
 */
package com.torbedor.valrovel.wallet.impl.model.repo

import app.net.request.ApiResult
import app.net.request.bindResponse
import app.points.ConsumptionHistoryInfo
import app.points.plus
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.api.Loadable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import log.Logger

internal class ConsumptionRepo {

    companion object {
        private const val TAG = "ConsumptionRepo"
    }

    /**
     * Each field is both the source of the next page's cursor and the base that later pages are
     * appended to; it stays null until a collection succeeds.
     */
    var coinsData: ConsumptionHistoryInfo? = null
    var bonusData: ConsumptionHistoryInfo? = null
    var pointsData: ConsumptionHistoryInfo? = null

    /**
     * Nothing is requested until the flow is collected; each collection makes one request and
     * emits once.
     */
    suspend fun getBonusConsumptionHistory(from: Loadable.From) = flow {
        Logger.v3.i(TAG, "开始获取Coins消费记录数据~")
        val http = http()
        val fetcher = httpFetcher()
        val url = http.getHostPath() + "/trade/open/bonus/consume_list"
        val response = fetcher
            .fetch {
                setUrl(url)
                setParams(mutableMapOf<String, String>().apply {
                    // A refresh, or the lack of a stored cursor, sends an empty last_rank to ask
                    // for the first page; otherwise the stored cursor continues after the last
                    // page loaded.
                    this["last_rank"] =
                        if (from.isRefresh || bonusData?.pageInfo?.last_rank == null) {
                            ""
                        } else {
                            bonusData?.pageInfo?.last_rank!!
                        }
                    this["page_size"] = "20"
                })
            }
        // Any status from 400 upward throws before the body is read, so bonusData stays unchanged
        // and the collector receives the exception.
        if (response.code >= 400) {
            throw HttpResponseException(response.code, "http code == ${response.code}")
                .bindResponse(response)
        }

        val body = response.body.string
            ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
        // getOrThrow throws for a failed result, which also leaves the cached history as it was.
        var data = ApiResult<ConsumptionHistoryInfo>(body, ConsumptionHistoryInfo::class.java).getOrThrow()
        Logger.v3.i(TAG, "消费Coins记录数据：$data")
        // When loading more, the stored history goes on the left of the plus operator and the new
        // page on the right; a refresh drops the stored history.
        if (!from.isRefresh && bonusData != null) {
            data = bonusData!! + data
        }
        // The field is assigned before emitting, so the next call reads its cursor from the merged
        // result.
        bonusData = data
        emit(data)
    }.flowOn(Dispatchers.IO)

    /**
     * Follows the same steps as the bonus method against the coins endpoint, with coinsData as its
     * cursor and cache.
     */
    suspend fun getCoinsConsumptionHistory(from: Loadable.From) = flow {
        Logger.v3.i(TAG, "开始获取Coins消费记录数据~")
        val http = http()
        val fetcher = httpFetcher()
        val url = http.getHostPath() + "/trade/open/coins/consume_list"
        val response = fetcher
            .fetch {
                setUrl(url)
                setParams(mutableMapOf<String, String>().apply {
                    this["last_rank"] =
                        if (from.isRefresh || coinsData?.pageInfo?.last_rank == null) {
                            ""
                        } else {
                            coinsData?.pageInfo?.last_rank!!
                        }
                    this["page_size"] = "20"
                })
            }
        if (response.code >= 400) {
            throw HttpResponseException(response.code, "http code == ${response.code}")
                .bindResponse(response)
        }

        val body = response.body.string
            ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
        var data = ApiResult<ConsumptionHistoryInfo>(body, ConsumptionHistoryInfo::class.java).getOrThrow()
        Logger.v3.i(TAG, "消费Coins记录数据：$data")
        if (!from.isRefresh && coinsData != null) {
            data = coinsData!! + data
        }
        coinsData = data
        emit(data)
    }.flowOn(Dispatchers.IO)

    /**
     * Follows the same steps against the points endpoint, with pointsData as its cursor and cache.
     */
    suspend fun getPointsConsumptionHistory(from: Loadable.From) = flow {
        Logger.v3.i(TAG, "开始获取Points消费记录数据~")
        val http = http()
        val fetcher = httpFetcher()
        val url = http.getHostPath() + "/trade/open/points/consume_list"
        val response = fetcher
            .fetch {
                setUrl(url)
                setParams(mutableMapOf<String, String>().apply {
                    this["last_rank"] =
                        if (from.isRefresh || pointsData?.pageInfo?.last_rank == null) {
                            ""
                        } else {
                            pointsData?.pageInfo?.last_rank!!
                        }
                    this["page_size"] = "20"
                })
            }
        if (response.code >= 400) {
            throw HttpResponseException(response.code, "http code == ${response.code}")
                .bindResponse(response)
        }

        val body = response.body.string
            ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
        var data = ApiResult<ConsumptionHistoryInfo>(body, ConsumptionHistoryInfo::class.java).getOrThrow()
        Logger.v3.i(TAG, "消费Points记录数据：$data")
        if (!from.isRefresh && pointsData != null) {
            data = pointsData!! + data
        }
        pointsData = data
        emit(data)
    }.flowOn(Dispatchers.IO)
}
