/*
 * Defines the Room database that holds the PayDetainmentItem table and hands out one process-wide
 * instance of it. getInstance builds the database lazily under a lock and returns the same object
 * on every later call. dao() exposes the queries that callers run against that table.
 */
package com.torbedor.valrovel.wallet.impl.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.wallet.database.PayDetainmentDao
import kotlin.jvm.Volatile

@Database(
    entities = [
        PayDetainmentItem::class
    ],
    version = 1, exportSchema = false
)
abstract class PayDetainmentDatabase : RoomDatabase() {

    companion object {

        /**
         * Marked volatile so that a thread reading outside the lock sees a fully published
         * instance.
         */
        @Volatile
        private var dbInstance: PayDetainmentDatabase? = null

        fun getInstance(context: android.content.Context): PayDetainmentDatabase {
            if (dbInstance == null) {
                synchronized(this) {
                    // This second check inside the lock stops two threads that both passed the
                    // first check from each building a database.
                    if (dbInstance == null) {
                        dbInstance = buildDatabase(context)
                    }
                }
            }
            return dbInstance!!
        }

        private fun buildDatabase(context: Context): PayDetainmentDatabase {
            // The file name is fixed, so every instance opens the same on-disk database, at schema
            // version 1 with no schema export.
            return Room.databaseBuilder(
                context,
                PayDetainmentDatabase::class.java,
                "db_pay_detainment_dialog"
            )
                .build()
        }
    }

    abstract fun dao(): PayDetainmentDao
}
