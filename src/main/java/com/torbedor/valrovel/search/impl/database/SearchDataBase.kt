/*
 * Room database for SearchHistory rows. It is built once, lazily, inside the companion, and
 * callers reach the DAO and transactions only through the companion functions, so the database
 * opens on first use.
 */
package com.torbedor.valrovel.search.impl.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import app.search.dao.SearchWordDao
import app.device.AppContext
import search.cache.SearchHistory

/**
 * 业务数据库
 * 搜索历史
 */
@Database(
    entities = [SearchHistory::class],
    version = 1, exportSchema = false
)
abstract class SearchDataBase : RoomDatabase() {

    companion object {
        /**
         * The first access throws if AppContext.context is null. Main-thread queries are allowed,
         * so the DAO may be called from the UI thread.
         */
        private val database: SearchDataBase by lazy {
            val context = AppContext.context
                ?: throw Exception("检查是否执行 ContextUtils.init")
            Room.databaseBuilder(context, SearchDataBase::class.java, "search-database")
                .allowMainThreadQueries().build()

        }

        fun runInTransaction(body: Runnable) {
            database.runInTransaction(body)
        }

        /**
         * JVM callers see this as requireDatabase. It is private, so only getSearchDao uses it.
         */
        @JvmName("requireDatabase")
        private fun getDatabase(): SearchDataBase {
            return database
        }

        fun getSearchDao(): SearchWordDao {
            return getDatabase().searchDao()
        }
    }

    abstract fun searchDao(): SearchWordDao
}
