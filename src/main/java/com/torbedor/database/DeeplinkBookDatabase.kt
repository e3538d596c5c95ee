/*
 * Keeps one shared Room database for the deeplink book table; the first getInstance call builds it
 * from the given context and later calls reuse it, with queries reached through dao().
 */
package com.torbedor.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.deeplink.data.DeeplinkBookDao

@Database(entities = [DeeplinkBookItem::class], version = 1, exportSchema = false)
abstract class DeeplinkBookDatabase : RoomDatabase() {

    abstract fun dao(): DeeplinkBookDao

    companion object {
        @Volatile
        private var instance: DeeplinkBookDatabase? = null

        private fun buildDatabase(context: Context): DeeplinkBookDatabase {
            return Room.databaseBuilder(context, DeeplinkBookDatabase::class.java, "db_deeplink_book").build()
        }

        fun getInstance(context: Context): DeeplinkBookDatabase {
            // Double-checked locking: the unlocked read returns fast once set, and the second
            // check inside the lock stops two threads that both saw null from each building a
            // database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }
    }
}
