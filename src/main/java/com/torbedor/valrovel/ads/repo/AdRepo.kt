/*
 * Reports an ad reward task to the welfare task report endpoint and turns the server's answer into
 * a Boolean. getAdReward switches to the IO dispatcher and posts the task fields plus any optional
 * ids that are not null. It then checks the HTTP status, reads the body as text and parses it as
 * an ApiResult of Boolean. Any exception on that path is logged and turned into false, so failures
 * reach callers as false rather than as thrown errors.
 */
package com.torbedor.valrovel.ads.repo

import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass
import log.Logger
import app.net.request.ApiResult
import app.net.request.RequestBuilder2
import app.net.request.Response
import app.net.request.ResponseBody
import app.net.request.bindResponse

class AdRepo {

    companion object {
        private const val TAG = "AdRepo"
    }

    /**
     * 广告获取奖励（通用方法）
     * 
     * @param taskType 任务类型
     * @param taskId 任务ID
     * @param behavior 奖励行为
     * @param bookId 书籍ID，可选
     * @param chapterId 章节ID，可选
     * @param adId 广告位ID，可选
     * @param creativeId 广告创意ID，可选
     * @return 奖励是否成功
     */
    suspend fun getAdReward(
        taskType: String,
        taskId: String,
        behavior: String,
        bookId: String? = null,
        chapterId: String? = null,
        adId: String? = null,
        creativeId: String? = null
    ): Boolean {
        // The fetch and the parse run on Dispatchers.IO, and the Boolean from the block is the
        // function's result.
        return withContext(Dispatchers.IO) {
            try {
                Logger.i(TAG, "广告获取奖励")
                
                val params = mutableMapOf(
                    "task_type" to taskType,
                    "task_id" to taskId,
                    "behavior" to behavior
                )
                // Optional ids are added only when they are not null; for example, passing only
                // bookId posts four keys: task_type, task_id, behavior and book_id.
                bookId?.let { params["book_id"] = it }
                chapterId?.let { params["chapter_id"] = it }
                adId?.let { params["ad_id"] = it }
                creativeId?.let { params["creative_id"] = it }
                
                val url = "${http().getHostPath()}/welfare/open/task/report"
                // The params map is sent as the POST body.
                val block: RequestBuilder2.() -> Unit = {
                    setPostBody(params)
                }
                val ignoreResponseCode = false
                val response = httpFetcher().fetch {
                    setUrl(url)
                    block(this)
                }
                // A status of 400 or above throws; the catch below maps that to false.
                if (!ignoreResponseCode && response.code >= 400) {
                    throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
                }
                // Read the body as the raw type requested (String here)
                val type: KClass<*> = String::class
                val text: String? = when (type) {
                    Response::class -> response as String
                    ResponseBody::class -> response.body as String
                    // This branch is taken because type is String::class; it reads the whole body
                    // as one string.
                    String::class -> response.body.string
                    ByteArray::class -> response.body.byteArray as String
                    InputStream::class -> response.body.stream as String
                    ApiResult::class -> {
                        response.body.string
                        throw HttpParseException(
                            -2,
                            "reified无法保留嵌套范型，必须指定type方可解析数据，或使用httpGeneric函数请求接口"
                        ).bindResponse(response)
                    }
                    else -> http().parseObject(response.body.string, String::class.java)
                }
                if (text == null) {
                    throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
                }

                // javaObjectType gives the boxed java.lang.Boolean class as the parse target;
                // anything thrown by getOrThrow lands in the catch and yields false.
                ApiResult<Boolean>(text, Boolean::class.javaObjectType).getOrThrow() as Boolean
            } catch (e: Exception) {
                // Any Exception reaches this catch, coroutine cancellation included, and is logged
                // before false is returned.
                Logger.e(TAG, "getAdReward Exception", e)
                false
            }
        }
    }
}
