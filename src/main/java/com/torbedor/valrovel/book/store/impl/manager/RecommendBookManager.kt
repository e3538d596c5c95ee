/*
 * Keeps a list of recommended books in memory, mirrored in a database, and picks up to three of
 * them for the bookshelf, preferring ones not yet shown. init loads the stored items on an IO
 * coroutine, then asks the recommend endpoint for a newer list, sending the stored version and the
 * ids from the front of the shelf. A new version replaces both memory and database.
 * shelfRecommendData runs the selection on an IO coroutine. The selection skips the given ids,
 * splits the rest by the shown flag, and marks the chosen items shown in memory and in the
 * database. dataMutex guards the list whenever it is replaced or selected from.
 */
package com.torbedor.valrovel.book.store.impl.manager

import book.item.BookItemHolder
import book.item.BookItemsHolder
import app.bookshelf.BookShelfProvider
import bookstore2.BookStoreConfig
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.valrovel.book.store.api.RecommendBook
import com.torbedor.valrovel.book.store.impl.database.RecommendBookDatabase
import com.torbedor.valrovel.book.store.impl.database.RecommendBookItem
import com.torbedor.valrovel.book.store.impl.model.RecommendBookList
import app.device.AppContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import log.Logger
import app.net.request.ApiResult
import app.net.request.bindResponse

/**
 * 推荐书
 */
object RecommendBookManager {

    /**
     * Replaced wholesale only under dataMutex; markShown flips the shown flag of its items in
     * place.
     */
    private val recommendItems = mutableListOf<RecommendBookItem>()
    /**
     * Cleared once the server returns a parsed list, which ends the retry loop in init.
     */
    private var polling = true
    /**
     * Starts at 1, and the loop runs while it is below 3, so each init call makes at most two
     * requests.
     */
    private var retryCount = 1 // 重试次数
    private val dataMutex = Mutex()
    /**
     * Built once, when the object is first initialised, from the host path at that moment.
     */
    private var recommendUrl = "${http().getHostPath()}/bookstore/open/bookshelf/recommend"

    // 条件：1，书架上没有 2，没有重复 3，力求覆盖全部数据
    private suspend fun getRecommendData(books: List<String>?): List<RecommendBook>? {
        Logger.d("RecommendBookManager", "计算推荐书 ${books?.size}")
        if (recommendItems.isEmpty()) {
            Logger.d("RecommendBookManager", "没有推荐书")
            return null
        }
        Logger.d("RecommendBookManager", "推荐书数量 ${recommendItems.size}")

        val recommendBooks = mutableListOf<RecommendBook>()
        dataMutex.withLock {
            // 去重
            val recommendList = mutableListOf<RecommendBookItem>()
            recommendItems.forEach {
                // A null books list keeps every item, because the safe call yields null and null
                // is not true.
                if (books?.contains(it.bookId) != true) {
                    recommendList.add(it)
                }
            }
            Logger.d("RecommendBookManager", "去重后数量 ${recommendList.size}")
            if (recommendList.isEmpty()) {
                return null
            }

            // 数量小于等于推荐位的数量
            if (recommendList.size <= 3) {
                recommendBooks.addAll(recommendList.toRecommendBooks())
                markShown(recommendBooks)
                Logger.d("RecommendBookManager", "去重后推荐书数量小于等于推荐位数量，全部展示 ${recommendBooks.size}")
                return recommendBooks
            }

            // 按是否展示过分组
            val shown = mutableListOf<RecommendBookItem>() // 已展示
            val unShown = mutableListOf<RecommendBookItem>() // 未展示
            recommendList.forEach {
                // Only the value 1 counts as shown; any other value is treated as unshown.
                if (it.shown == 1) {
                    shown.add(it)
                } else {
                    unShown.add(it)
                }
            }
            Logger.d("RecommendBookManager", "已展示数量 ${shown.size}")
            Logger.d("RecommendBookManager", "未展示数量 ${unShown.size}")

            if (unShown.size == 3) {
                // 未展示的和推荐位数量相同，全部展示
                recommendBooks.addAll(unShown.toRecommendBooks())
                markShown(recommendBooks)
                Logger.d("RecommendBookManager", "未展示过的推荐书数量等于推荐位数量，全部展示 ${recommendBooks.size}")
                return recommendBooks
            }
            if (unShown.size < 3) {
                // 未展示的小于推荐位的数量，全部展示，并从已展示的里随机补齐
                recommendBooks.addAll(unShown.toRecommendBooks())
                // Example: with 5 candidates, 1 unshown and 4 shown, the unshown book comes first
                // and 2 random picks from shown follow, giving 3.
                val randomBooks = pickRandom(shown, 3 - unShown.size)
                recommendBooks.addAll(randomBooks.toRecommendBooks())
                markShown(recommendBooks)
                Logger.d("RecommendBookManager", "未展示过的推荐书数量小于推荐位数量，全部展示，并从已展示过的推荐书中随机补齐 ${recommendBooks.size}")
                return recommendBooks
            }

            // 从未展示过的里随机取出三本
            recommendBooks.addAll(pickRandom(unShown, 3).toRecommendBooks())
            markShown(recommendBooks)
            Logger.d("RecommendBookManager", "未展示过的推荐书数量大于推荐位数量，随机展示推荐位数量个书籍 ${recommendBooks.size}")
        }
        return recommendBooks
    }

    /**
     * Returns up to count elements. A count of zero or less gives an empty list. A count at or
     * above the size gives the input list itself, in its original order.
     */
    private fun pickRandom(list: List<RecommendBookItem>, count: Int): List<RecommendBookItem> {
        val result = mutableListOf<RecommendBookItem>()
        if (count <= 0) {
            return result
        }
        if (count >= list.size) {
            return list
        }

        // Draws random indexes until count elements are collected, discarding any draw already
        // picked.
        while (true) {
            if (result.size < count) {
                val random = Random.nextInt(0, list.size)
                if (!result.contains(list[random])) {
                    result.add(list[random])
                }
            } else {
                break
            }
        }
        return result
    }

    // 获取书架上的书籍
    private suspend fun shelfBooks(): String {
        // A missing provider or an empty shelf gives an empty id string.
        val allBooks = BookShelfProvider.insOrNull()?.queryAllShelfItems()
        if (allBooks.isNullOrEmpty()) return ""

        val shelfBooks = mutableListOf<Int>()
        // Only the first 20 shelf entries are read, but a group entry adds all of its books, so
        // more than 20 ids can result.
        val first20Books = allBooks.take(20)
        first20Books.forEach {
            if (it is BookItemHolder) {
                shelfBooks.add(it.bookItem.id)
            } else if (it is BookItemsHolder) {
                it.bookItems.forEach { book ->
                    shelfBooks.add(book.id)
                }
            }
        }
        // Example: ids 12, 34 and 56 become "12,34,56".
        return shelfBooks.joinToString(",") { it.toString() }
    }

    private fun List<RecommendBookItem>.toRecommendBooks(): List<RecommendBook> {
        val result = mutableListOf<RecommendBook>()
        forEach {
            result.add(RecommendBook(it.bookId, it.title, it.imageUrl))
        }
        return result
    }

    private suspend fun updateRecommendList() {
        var recommendList: RecommendBookList? = null
        try {
            val shelfBookIds = shelfBooks()
            val url = recommendUrl
            // The type the body is parsed as; the class is used if the token yields null.
            val type: Type? = object : TypeToken<RecommendBookList>() {}.type
            val result: ApiResult<RecommendBookList>? = try {
                val response = httpFetcher().fetch {
                    setUrl(url)
                    setParams(
                        mutableMapOf(
                            "version" to BookStoreConfig.recommendBookVersion, // 版本号
                            "shelf_book_ids" to shelfBookIds // 书架上的书籍
                        )
                    )
                }
                // Error status codes and a null body are thrown, then turned into a null result by
                // the inner catch or logged by the outer one; either way recommendList stays null.
                if (response.code >= 400) {
                    throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
                }
                val body: String? = response.body.string
                if (body == null) {
                    throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
                }
                ApiResult<RecommendBookList>(body, type ?: RecommendBookList::class.java)
            } catch (e: HttpException) {
                null
            }
            recommendList = result?.getOrNull()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // On failure polling stays true, so the loop in init tries again.
        if (recommendList == null) {
            return
        }

        // Set before the version check, so an unchanged version also stops polling.
        polling = false // 成功返回后停止轮训

        // The same version means nothing new; memory and database are left untouched.
        if (recommendList.version == BookStoreConfig.recommendBookVersion) {
            return
        }
        // Stored before the items are written. If every entry is null, the version still advances
        // while the old items remain.
        BookStoreConfig.recommendBookVersion = recommendList.version
        // 保存到数据库
        val dataList = mutableListOf<RecommendBookItem>()
        // A missing or empty book list clears both memory and the database.
        if (recommendList.books.isNullOrEmpty()) {
            dataMutex.withLock {
                recommendItems.clear()
            }
            // 清空数据库
            RecommendBookDatabase.getInstance(AppContext.getContext()).dao().deleteAll()
            return
        }
        recommendList.books?.forEach {
            if (it != null) {
                // New items start unshown; a null name or cover becomes an empty string.
                dataList.add(
                    RecommendBookItem(
                        bookId = it.id.toString(),
                        title = it.name ?: "",
                        imageUrl = it.cover ?: "",
                        shown = 0,
                    )
                )
            }
        }

        if (dataList.isEmpty()) {
            return
        }

        // 保存到内存
        dataMutex.withLock {
            recommendItems.clear()
            recommendItems.addAll(dataList)
        }

        // 更新到数据库
        RecommendBookDatabase.getInstance(AppContext.getContext()).dao().updateAllRecommendBook(dataList)
    }


    /**
     * Called from getRecommendData with dataMutex held. Every in-memory item matching a chosen id
     * gets shown = 1, and the same ids are written to the database.
     */
    private fun markShown(books: List<RecommendBook>) {
        val bookIds = mutableListOf<String>()
        books.forEach { recommendBook ->
            recommendItems.forEach { item ->
                if (recommendBook.bookId == item.bookId) {
                    item.shown = 1
                    bookIds.add(recommendBook.bookId)
                }
            }
        }
        RecommendBookDatabase.getInstance(AppContext.getContext()).dao().onBookShown(bookIds, 1)
    }

    fun init() {
        // Creates a fresh scope on each call, not tied to any lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            // 初始化加载数据
            val recommendBooks = RecommendBookDatabase.getInstance(AppContext.getContext())
                .dao()
                .getAllRecommendBook()

            // Stored items are loaded before any request, so selection has data even if every
            // request fails.
            if (!recommendBooks.isNullOrEmpty()) {
                dataMutex.withLock {
                    recommendItems.clear()
                    recommendItems.addAll(recommendBooks)
                }
            }

            // At most two attempts 500 ms apart, stopping early once a response clears polling.
            while (retryCount < 3 && polling) {
                updateRecommendList()
                retryCount++
                // 延时
                delay(500)
            }
        }
    }

    suspend fun shelfRecommendData(books: List<String>?): List<RecommendBook>? {
        // Suspends the caller until the IO coroutine resumes it with the selection, which may be
        // null.
        return suspendCoroutine {
            CoroutineScope(Dispatchers.IO).launch {
                val data = getRecommendData(books)
                it.resume(data)
            }
        }
    }
}
