/*
 * Room database for the recommended-book table, handed out as one shared instance that getInstance
 * builds on first use; callers reach the table through dao().
 */
package com.torbedor.valrovel.book.store.impl.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.recommend.RecommendBookDao

@Database(entities = [RecommendBookItem::class], version = 1, exportSchema = false)
abstract class RecommendBookDatabase : RoomDatabase() {

    abstract fun dao(): RecommendBookDao

    companion object {
        @Volatile
        private var instance: RecommendBookDatabase? = null

        private fun buildDatabase(context: Context): RecommendBookDatabase {
            val builder = Room
                .databaseBuilder(context, RecommendBookDatabase::class.java, "db_recommend_book")
            val build = builder
                .build()
            return build
        }

        fun getInstance(context: Context): RecommendBookDatabase {
            // Double-checked locking: the second null check inside the lock keeps two threads that
            // both saw null from building two databases.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }
    }
}
