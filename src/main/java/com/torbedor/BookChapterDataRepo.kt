/*
 * Fetches a book's preload file and chapter download URLs from one HTTP endpoint on the IO
 * dispatcher and parses the JSON into ChapterUrlsInfo. It throws on an error status, a null body,
 * or a result that getOrThrow rejects.
 */
package com.torbedor

import com.google.gson.annotations.SerializedName
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.Logger
import app.net.request.ApiResult
import app.net.request.bindResponse

object BookChapterDataRepo {

    /**
     * 获取书籍的预加载包和章节下载地址
     */
    suspend fun getChapterUrlsInfo(bookId: String): ChapterUrlsInfo = withContext(Dispatchers.IO) {
        Logger.d("ChapterDataRepo", "开始获取书籍预加载包和章节下载地址数据~")
        val url = http().getHostPath() + "/resource/open/book/book_and_chapter_urls"
        val resp = httpFetcher().fetch {
            setUrl(url)
            // chapter_ids is always sent as the fixed string "1", whatever the book.
            setParams(mutableMapOf("book_id" to bookId, "chapter_ids" to "1"))
        }
        // Any status of 400 or above, such as 404, throws before the body is read, so 2xx and 3xx
        // responses fall through.
        if (resp.code >= 400) throw HttpResponseException(resp.code, "http code == ${resp.code}").bindResponse(resp)

        val body: String = resp.body.string
            ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(resp)
        // Every field of ChapterUrlsInfo and UrlInfo is nullable with a null default, so JSON keys
        // missing from the response leave those fields null.
        val result = ApiResult<ChapterUrlsInfo>(body, ChapterUrlsInfo::class.java).getOrThrow()
        Logger.d("ChapterDataRepo", "获取书籍预加载包和章节下载地址数据 : $result")
        result
    }

    /**
     * 章节下载地址数据
     */
    data class ChapterUrlsInfo(
        @SerializedName("chapters")
        val chapters: Map<String, UrlInfo>? = null,
        @SerializedName("phone_preloading_file")
        val phonePreloadingFile: String? = null
    )

    /**
     * 单个章节下载地址
     */
    data class UrlInfo(
        @SerializedName("phone_chapter_url")
        val chapterUrl: String? = null,
    )
}
