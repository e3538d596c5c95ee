/*
 * Wraps the search DAO from SearchDataBase for inserting, reading and deleting search history
 * entries, and fetches the DAO anew on every call. Calls run on the caller's thread.
 * runInTransaction lets a caller pass a block of such calls to SearchDataBase.runInTransaction.
 */
package app.search

import com.torbedor.valrovel.search.impl.database.SearchDataBase
import search.cache.SearchHistory

class SearchHistoryRepository {

    fun insertSearchKeyWord(keyWord: String) {
        val searchHistory = SearchHistory(keyWord)
        SearchDataBase.getSearchDao().insertWord(searchHistory)
    }


    fun querySearchHistoryList(): List<SearchHistory>? {
        return SearchDataBase.getSearchDao().queryWord()
    }

    /**
     * 获取第一条数据
     */
    fun querySearchFirstHistoryData(): SearchHistory? {
        return SearchDataBase.getSearchDao().queryFirstWord()
    }

    /**
     * Looks up the entry for one word, and the nullable result allows for no match.
     */
    fun querySearchHistoryData(word: String): SearchHistory? {
        return SearchDataBase.getSearchDao().queryWord(word)
    }


    fun deleteSearchHistoryInfo(searchHistoryInfo: SearchHistory) {
        SearchDataBase.getSearchDao().deleteWord(searchHistoryInfo)
    }

    fun runInTransaction(body: Runnable) {
        SearchDataBase.runInTransaction(body)
    }

}
