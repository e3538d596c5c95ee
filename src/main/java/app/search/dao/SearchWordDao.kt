/*
 * Room access for saved search keywords in search_table: insert, delete, list by descending id,
 * look up by keyword and fetch one row.
 */
package app.search.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import search.cache.SearchHistory

@Dao
interface SearchWordDao {

    /**
     * REPLACE overwrites any row with the same key, and Room returns the new row id as the Long.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWord(searchHistory: SearchHistory): Long

    @Delete
    fun deleteWord(searchHistory: SearchHistory): Unit

    @Query("SELECT * FROM search_table ORDER BY `id` DESC")
    fun queryWord(): List<SearchHistory>?

    @Query("SELECT * FROM search_table where keyWord = :keyWord")
    fun queryWord(keyWord: String): SearchHistory

    /**
     * Without ORDER BY, which row is returned is up to SQLite.
     */
    @Query("SELECT * FROM search_table limit 1")
    fun queryFirstWord(): SearchHistory
}
