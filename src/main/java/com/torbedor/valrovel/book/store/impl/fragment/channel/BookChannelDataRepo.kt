/*
 * Loads one bookstore channel page over HTTP, supports load-more paging, and patches single
 * sections in place for 换一换 refreshes. The companion fills a map shared by every instance from the
 * on-disk network cache or a bundled asset mock, and restoreDataNetCache reads from that map.
 * loadData fetches the channel list, which is parsed through parseChannelData, unwrapResponse and
 * buildValidData. On load-more it appends the new page to the previous result, keeps the merged
 * data in channelData, and on refresh writes the raw JSON back to the cache file.
 * refreshChannelData fetches one section's books, edits the currently posted Success value and
 * reposts it. refreshSectionKeys stops duplicate swaps, and a reload clears it so swaps still in
 * flight drop their results.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.content.Context
import android.os.Bundle
import bookstore2.BookStoreConfig
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.model.BookListData
import com.torbedor.valrovel.book.store.impl.model.ChannelData
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionData
import app.common.view.AppConfig
import app.common.view.PutUserStyle
import app.device.FileUtils
import app.device.StoragePaths
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listpage.BaseDataRepo
import log.Logger
import app.channel.bookstore.hasMore
import app.channel.bookstore.DiffItem
import app.net.request.ApiResult as GenericResult
import app.net.request.bindResponse

/**
 * 频道数据存取仓库
 */
class BookChannelDataRepo : BaseDataRepo<ChannelData>() {


    /**
     * Everything here is static. dataCache is shared by all repo instances and keyed by channel
     * key, so a preload for one channel is visible to any later repo for that key.
     */
    companion object {
        // 数据缓存
        private var dataCache: MutableMap<String, ChannelData> = mutableMapOf()

        // 频道数据请求地址
        @get:JvmName("frequencyListUrl")
        private val frequencyListUrl: String by lazy {
            "${http().getHostPath()}/bookstore/open/frequency/list"
        }


        /**
         * Both URLs are built lazily on first access, so the host path from http() is read once
         * and reused for the rest of the process.
         */
        private fun getFrequencyListUrl() = frequencyListUrl

        // 榜单书籍请求地址
        @get:JvmName("sectionBooksUrl")
        private val sectionBooksUrl: String by lazy {
            "${http().getHostPath()}/bookstore/open/section/books"
        }

        private fun getSectionBooksUrl() = sectionBooksUrl

        /**
         * 缓存网络数据
         */
        private fun cacheNetworkData(channelKey: String, json: String) {
            // Fire-and-forget write on an IO coroutine in GlobalScope. The caller does not wait
            // for it, so a read straight after a refresh may still see the previous file.
            GlobalScope.launch(Dispatchers.IO) {
                Logger.v3.d(
                    "BookChannel_Repo",
                    "【$channelKey】缓存频道数据：$json"
                )
                FileUtils.writeFile(json.toByteArray(), getCacheFilePath(channelKey))
                Logger.v3.i(
                    "BookChannel_Repo",
                    "【$channelKey】缓存频道数据结束"
                )
            }
        }

        /**
         * Cache file path
         */
        fun getCacheFilePath(channelKey: String): String {
            // The path is derived from the list URL plus the channel key, so each channel gets its
            // own cache file.
            return StoragePaths.getCachePath(getFrequencyListUrl() + channelKey)
        }

        /**
         * Turns a parsed envelope into its body or throws. A null response throws code -1. Any
         * code other than 0 throws, including a null code: code null gives code != 0 true, which
         * throws HttpParseException(-1, msg). A zero code with a null body also throws.
         */
        private fun ChannelData.Response?.unwrapResponse(): ChannelData {
            if (this == null) throw HttpParseException(-1, "response == null")
            return when {
                code != 0 -> throw HttpParseException(code ?: -1, msg)
                body == null -> throw HttpParseException(code ?: -1, "body == null")
                else -> body!!
            }
        }


        /**
         * 加载 Mock 数据
         *
         */
        private fun loadMockData(context: Context, channelKey: String): ChannelData? {
            // runCatching turns a missing asset or a parse failure into null and logs it.
            // runCatching is inline, so the empty-JSON return null leaves the whole function
            // directly and skips the log in also.
            return runCatching {
                // Assets 中获取 json 文件内容
                val assetsPath = "mock/channel/$channelKey/mock.json"
                val json = context.assets.open(assetsPath).use {
                    // The buffer is sized from available() and filled by one read, then decoded
                    // with the platform default charset.
                    val size = it.available()
                    Logger.v3.i(
                        "BookChannel_Repo",
                        "【$channelKey】开始加载 Assets 中的 Mock 数据，Assets Path：$assetsPath，大小为：$size"
                    )
                    val buffer = ByteArray(size)
                    it.read(buffer)
                    String(buffer)
                }
                if (json.isEmpty()) return null
                parseChannelData(json)
            }.also {
                Logger.v3.i(
                    "BookChannel_Repo",
                    "【$channelKey】Mock 数据解析结束，解析结果：${it.isSuccess}",
                    it.exceptionOrNull()
                )
            }.getOrNull()
        }


        /**
         * 加载网络缓存
         */
        private fun loadNetCache(channelKey: String): ChannelData? {
            Logger.v3.i(
                "BookChannel_Repo",
                "【$channelKey】开始加载网络缓存"
            )
            // An empty read returns null without parsing. A parse failure is caught, logged and
            // also returns null.
            val json = FileUtils.read(getCacheFilePath(channelKey))
            Logger.v3.i(
                "BookChannel_Repo",
                "【$channelKey】网络缓存数据读取结束，数据长度：${json.length}"
            )
            if (json.isEmpty()) return null
            return runCatching {
                parseChannelData(json)
            }.also {
                Logger.v3.i(
                    "BookChannel_Repo",
                    "【$channelKey】网络缓存数据解析结束，解析结果：${it.isSuccess}",
                    it.exceptionOrNull()
                )

            }.getOrNull()
        }


        /**
         * 整理可展示的数据，初始化埋点位置
         */
        private fun buildValidData(
            data: ChannelData,
            validDataSize: Int = 0,
            hasFeed: Boolean = false
        ): ChannelData {
            // Only regions with a non-empty uiList are counted and flattened. Each counted region
            // gets a 1-based track position offset by validDataSize. Example: validDataSize 5 and
            // regions with uiLists [a], [], [b,c] give initTrack(6) and initTrack(7), uiList
            // [a,b,c] and a count of 2.
            var validUiList = ArrayList<DiffItem<*>>()
            var validDataListSize = 0
            data.dataList.forEach { regionData ->
                // 信息流头部是否显示和是否已经添加了信息流数据 true 显示
                if (regionData is ChannelRegionData.Section) {
                    // The feed header shows only on sections with this style, only when no earlier
                    // page carried feed data, and only if PutUserStyle enables it. This keeps
                    // load-more pages from repeating the header.
                    if ("class_bill_2nfeed_os".equals(regionData.style, true)) {
                        regionData.isShowFeedHeader =
                            !hasFeed && PutUserStyle.instance.isShowPutUsrStyle
                    }
                }
                val uiList = regionData.uiList
                if (uiList.isNotEmpty()) {
                    regionData.initTrack(validDataSize + validDataListSize + 1)
                    validDataListSize++
                    validUiList.addAll(uiList)
                }
            }
            // The copy carries only this batch's count; loadData adds the old count when it
            // appends.
            return data.copy(
                uiList = validUiList,
                validDataSize = validDataListSize
            )
        }


        /**
         * 解析数据
         */
        private fun parseChannelData(
            json: String,
            validDataSize: Int = 0,
            hasFeed: Boolean = false
        ): ChannelData {
            val time = System.currentTimeMillis()
            // The order is JSON parse, then envelope check, then track numbering. An exception
            // from any step propagates to the caller.
            val list = buildValidData(
                http().parseObject<ChannelData.Response>(json, ChannelData.Response::class.java).unwrapResponse(),
                validDataSize,
                hasFeed
            )
            Logger.v3.d(
                "BookChannel_Repo",
                "解析数据结束，耗时:${System.currentTimeMillis() - time}"
            )
            return list
        }


        /**
         * Mock 数据和网络缓存预加载
         */
        fun preLoadCacheData(context: Context, channelKey: String) {
            // The network cache wins over the mock. If both yield null, the map entry is left as
            // it was.
            val data = loadNetCache(channelKey) ?: loadMockData(context, channelKey)
            if (data != null) {
                dataCache[channelKey] = data
            }
        }
    }

    /**
     * When this is null, requests send an empty frequency_id.
     */
    var channelKey: String? = null

    /**
     * The last merged result. It stays null until a load succeeds, which forces the next load to
     * be treated as a reload.
     */
    private var channelData: ChannelData? = null

    // 正在刷新【换一换】模块sectionId记录集合
    private val refreshSectionKeys = CopyOnWriteArrayList<String>()

    /**
     * This returns the live set, not a copy, so changes made by callers affect swap
     * de-duplication.
     */
    val refreshSectionKeyList: CopyOnWriteArrayList<String>
        get() = refreshSectionKeys

    override fun getTag2(): String {
        return "频道 $channelKey"
    }

    override suspend fun loadData(from: Loadable.From, bundle: Bundle?): ChannelData {
        val channelKey = this.channelKey ?: ""
        // 重新加载的情况
        val reload = from.isRefresh || channelData == null
        // Clearing here tells in-flight swaps that their results are now stale.
        if (reload) refreshSectionKeys.clear()
        val response = httpFetcher().fetch {
            setUrl(getFrequencyListUrl())
            // Pages are 1-based on the wire. A reload sends page_num 1; a load-more with curPage 2
            // sends 3. The feed cursor is reset on reload, but section_cursor is sent from the old
            // data even then.
            val pageNum = if (reload) 0 else channelData?.page?.curPage ?: 0
            val nextPageNum = pageNum + 1
            val feed = if (reload) "" else channelData?.feed ?: ""
            val sectionCursor = channelData?.sectionCursor ?: ""
            setParams(
                mutableMapOf(
                    "frequency_id" to channelKey,
                    "page_num" to nextPageNum.toString(),
                    "installation_time" to AppConfig.instance.firstLaunchTime.toString(),
                    "deeplinkBookId" to BookStoreConfig.instance.localOpenBookIdByDeepLink,
                    "feed" to feed,
                    "section_cursor" to sectionCursor,
                    "put_user" to PutUserStyle.instance.buildPutUserStringParam()
                )
            )
        }
        // Any HTTP status of 400 or above is thrown with the response attached, so the caller sees
        // a failed load.
        if (response.code >= 400) {
            throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
        }
        val json = response.body.string
            ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
        val oldData = channelData
        // When appending, numbering continues from the old count. With an old validDataSize of 4,
        // the new page's first counted region gets track position 5.
        val validSize = if (!from.isRefresh && oldData != null) oldData.validDataSize else 0
        val hasFeed =
            !from.isRefresh && oldData != null && oldData.feed?.isNotEmpty() == true//是否需要显示信息流的title
        var data = parseChannelData(json, validSize, hasFeed)
        applyVipInfo(data)
        // The old region list and UI list come first, and the counts are summed so the next page
        // keeps numbering on.
        if (!from.isRefresh && oldData != null) {
            // 加载更多时拼接到已有数据后面
            data = data.copy(
                dataList = oldData.dataList + data.dataList,
                uiList = oldData.uiList + data.uiList,
                validDataSize = oldData.validDataSize + data.validDataSize
            )
        }
        channelData = data
        // 清空深度链接打开的书籍 id
        if (BookStoreConfig.instance.localOpenBookIdByDeepLink.isNotEmpty()) {
            BookStoreConfig.instance.localOpenBookIdByDeepLink = ""
        }
        // 刷新时缓存原始的网络数据
        if (from.isRefresh) cacheNetworkData(channelKey, json)
        return data
    }

    /**
     * 没有网络数据
     */
    fun hasNoneNetData(): Boolean {
        // This is true until the first successful loadData, even when preloaded or restored data
        // is on screen.
        return channelData == null
    }

    // 是否还有更多
    override fun hasMore(data: ChannelData) = data.feed?.isNotBlank() ?: false || data.page?.hasMore() == true

    /**
     * 从 Bundle 恢复数据
     */
    override fun restoreDataFromBundle(bundle: Bundle): ChannelData? {
        // Restored data is renumbered from track position 1.
        return bundle.getParcelable<ChannelData>("_cache_data")?.let {
            buildValidData(
                it,
                validDataSize = 0
            )
        }
    }

    /**
     * 恢复网络缓存
     */
    override fun restoreDataNetCache(): ChannelData? {
        // This returns the companion's preloaded entry; it does not set channelData.
        return dataCache[channelKey]
    }

    /**
     * 刷新指定位置的数据
     */
    suspend fun refreshChannelData(
        sectionId: String?,
        groupIndex: Int = 0,
        tagIndex: Int = 0,
        tag: String? = "",
        categoryId: String? = ""
    ) {
        withContext(Dispatchers.IO) {
            // The key includes group and tag indexes, so different tabs of one section can refresh
            // at the same time. For example, "s1-0-2" and "s1-0-3" are independent.
            val refreshKey = "${sectionId}-${groupIndex}-${tagIndex}"
            try {
                if (refreshSectionKeys.contains(refreshKey)) {
                    Logger.v3.d("BookChannel_Repo", "当前榜单:${sectionId} 正在刷新请求中，无需重复请求")
                    return@withContext
                }
                refreshSectionKeys.add(refreshKey)
                val response = httpFetcher().fetch {
                    setUrl(getSectionBooksUrl())
                    setParams(mutableMapOf<String,String?>().apply {
                        // A swap always asks for the first page of 20 books, and the section
                        // cursor decides which books come back.
                        this["page_size"] = "20"
                        this["page_num"] = "1"
                        this["section_id"] = sectionId
                        this["tag"] = tag
                        this["category_id"] = categoryId
                        this["section_cursor"] = channelData?.sectionCursor //游标
                    })
                }
                if (response.code >= 400) {
                    throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
                }
                val json = response.body.string
                    ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
                // A failure in the result wrapper throws here and is handled by the catch below.
                val dataModel = GenericResult<BookListData>(json, BookListData::class.java).getOrThrow()
                // A pull-to-refresh during this request clears the key set in loadData, so a
                // missing key means this swap result is outdated and is dropped without touching the
                // list.
                if (!refreshSectionKeys.contains(refreshKey)) {
                    // 换一换过程中触发了下拉刷新，丢弃本次结果
                    Logger.v3.d("BookChannel_Repo", "榜单换一换中，触发了下拉刷新，抛弃本次换一换")
                    return@withContext
                }

                // Every book gets a reference to the whole returned list.
                dataModel.dataList?.forEach { book ->
                    book.channelBooks = dataModel.dataList
                }
                // The new cursor is stored on channelData, so the next swap or load-more sends it.
                channelData?.sectionCursor = dataModel.sectionCursor //游标赋值

                // Patches the object that is currently posted, not channelData. If that value is
                // not Success, nothing is patched and the key stays in the set until a reload
                // clears it.
                val value = dataResultLiveData.value
                if (value is LoadResult.Success) {
                    value.data?.dataList?.forEach { channelRegionData ->
                        when (channelRegionData) {
                            is ChannelRegionData.Section -> {
                                if (sectionId.equals(
                                        channelRegionData.id,
                                        ignoreCase = false
                                    )
                                ) {
                                    channelRegionData.bookList = dataModel.dataList
                                }
                            }
                            is ChannelRegionData.CategoryGroupData -> {
                                if (sectionId.equals(
                                        channelRegionData.id,
                                        ignoreCase = false
                                    )
                                ) {
                                    // An out-of-range group or tag index throws here; the catch
                                    // below releases the key.
                                    channelRegionData.categoryList?.get(groupIndex)?.tagList?.get(
                                        tagIndex
                                    )?.bookList = dataModel.dataList
                                }
                            }
                            else -> {}
                        }
                    }
                    // remove returns false if a reload cleared the set during patching, so only a
                    // swap that is still current reposts the data.
                    if (refreshSectionKeys.remove(refreshKey)) {
                        postLiveData(LoadResult.Success(value.data))
                    }
                }
            } catch (e: Throwable){
                // On any failure the key is released so the same swap can be retried. The error is
                // only logged, and the screen keeps its old data.
                if (refreshSectionKeys.contains(refreshKey)) {
                    refreshSectionKeys.remove(refreshKey)//本次遇到错误，将记录中的分组key删除
                }
                Logger.v3.d("BookChannel_Repo", "换一换刷新崩溃：${e}")
            }
        }
    }
}
