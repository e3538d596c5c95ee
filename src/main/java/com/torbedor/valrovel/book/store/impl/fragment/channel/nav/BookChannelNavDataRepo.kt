/*
 * Loads the bookstore channel navigation list and keeps a file cache of it. Only visitors and
 * logged-in users cause a network fetch, and HTTP failures become exceptions. Results are filtered
 * down to CHANNEL entries. Each successful fetch writes its raw JSON to a cache file named from
 * the nav URL. preLoadCacheData reads that file into a companion field that restoreDataNetCache
 * returns, so it must run first for cached data to appear. showResult drops empty or failed
 * results.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel.nav

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.channel.bookstore.ChannelNav
import app.common.view.PutUserStyle
import app.device.FileUtils
import app.device.StoragePaths
import app.listpage.BaseDataRepo
import app.main.services.MainTabService
import app.net.request.ApiResult
import app.net.request.bindResponse
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.common.account.IAccount
import com.torbedor.valrovel.common.account.account
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import log.Logger

private const val TAG = "BookChannel_NavRepo"

/**
 * 书城频道导航数据加载管理类
 */
internal class BookChannelNavDataRepo(
) : BaseDataRepo<List<ChannelNav>>() {

    /**
     * Counts loadData calls starting from 1, so after the first load it is 2.
     */
    var loadDataCount = 1

    /**
     * Returns the shared companion field, which stays null until preLoadCacheData has parsed a
     * cache file.
     */
    override fun restoreDataNetCache(): List<ChannelNav>? = cachedNavList

    override suspend fun showResult(
        data: MutableLiveData<LoadResult<List<ChannelNav>>?>,
        from: Loadable.From,
        bundle: Bundle?,
        result: LoadResult<List<ChannelNav>>
    ) {
        // Failures and null or empty lists never reach super, so nothing is posted for them.
        if (result is LoadResult.Success && result.data?.isNotEmpty() == true) {
            Logger.i(TAG, "请求数据成功且不为空，load success")
            super.showResult(data, from, bundle, result)
        }
    }

    override suspend fun loadData(
        from: Loadable.From,
        bundle: Bundle?
    ): List<ChannelNav> {
        // Incremented before the login check, so calls that skip the network still count.
        loadDataCount++
        val loginStatus = account().loginStatusLiveData.getValue()
        Logger.i(TAG, "登录状态$loginStatus")
        // Any other status returns an empty list, which showResult then ignores.
        if (loginStatus == IAccount.AccountStatus.VISIT || loginStatus == IAccount.AccountStatus.LOGIN) {
            Logger.i(TAG, "是游客或者登录状态进行网络请求")
            // 通过网络接口请求导航数据，状态码 >= 400 视为请求失败
            val url = navUrl
            val response = httpFetcher().fetch {
                setUrl(url)
                // The id may be null when MainTabService has no instance.
                setParams(
                    mutableMapOf(
                        "nav_type" to "1",
                        "id" to MainTabService.insOrNull()?.bookStoreKey,
                        "put_user" to PutUserStyle.buildPutUserStringParam()
                    )
                )
            }
            // Codes from 400 up throw with the response attached, and lower codes go on to
            // parsing.
            if (response.code >= 400) {
                throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
            }
            val json = response.body.string
                ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
            // The filter ignores case, so an entry with urlType "channel" is kept.
            val list = ApiResult<List<ChannelNav>>(json, getNavListType()).getOrThrow()
                .filter { it.urlType.equals("CHANNEL", true) }
            Logger.i(TAG, "请求网络导航数据结果$list")
            // The unfiltered JSON is cached, so anything that reads the cache must filter again.
            cacheNetworkData(json)
            return list
        } else {
            Logger.i(TAG, "返回空数据")
            return emptyList()
        }
    }

    companion object {

        /**
         * 存储书城频道导航 网络数据 缓存数据，导航数据展示提前，从这个位置读取。
         */
        private var cachedNavList: List<ChannelNav>? = null

        /**
         * The host path is read once, on first use, so the cache path stays the same afterwards.
         */
        private val navUrl by lazy { http().getHostPath() + "/bookstore/open/nav" }

        private fun cacheNetworkData(json: String) {
            // The write runs in the background outside any lifecycle, so loadData returns without
            // waiting and never sees write errors.
            GlobalScope.launch(Dispatchers.IO) {
                Logger.d(TAG, "书城频道导航，缓存导航数据：$json")
                FileUtils.writeFile(json.toByteArray(), getCacheFilePath())
                Logger.i(TAG, "书城频道导航，导航数据写入文件结束")
            }
        }

        internal fun getCacheFilePath(): String {
            return StoragePaths.getCachePath(navUrl)
        }

        /**
         * 从本地文件读取缓存数据
         */
        private fun readCachedNavList(): List<ChannelNav>? {
            Logger.i(TAG, "书城频道导航，开始加载网络缓存")
            val netCacheData = FileUtils.read(getCacheFilePath())
            Logger.i(TAG, "书城频道导航，网络缓存数据读取结束，数据长度：${netCacheData.length}")
            // Empty file content, or JSON that fails to parse, gives null.
            return netCacheData.takeIf { it.isNotEmpty() }
                ?.let { ApiResult<List<ChannelNav>>(it, getNavListType()).getOrNull() }
        }

        /**
         * 提前从本地文件加载数据
         */
        fun preLoadCacheData(): List<ChannelNav>? {
            // Returns null when there is no usable cache, but an empty filtered list is still
            // stored.
            val list = readCachedNavList()?.filter { it.urlType.equals("CHANNEL", true) } ?: return null
            Logger.i(TAG, "预加载导航数据结束，导航数据为：" + list.map { it.name })
            cachedNavList = list
            return list
        }

        @OptIn(ExperimentalStdlibApi::class)
        private fun getNavListType(): Type {
            // Builds the full generic type, so the parser knows the elements are ChannelNav.
            return typeOf<List<ChannelNav>>().javaType
        }
    }
}
