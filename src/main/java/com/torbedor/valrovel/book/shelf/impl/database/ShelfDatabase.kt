/*
 * Room database at schema version 2 holding shelf and book tables; companion accessors hand out
 * the three DAOs and run transaction bodies on one shared, lazily built instance.
 */
package com.torbedor.valrovel.book.shelf.impl.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.book.data.BookItemDao
import app.book.data.ShelfItemDao
import app.book.data.ShelfWithBookDao
import app.shelf.book.BookItem
import app.shelf.book.ShelfItem

@Database(
    entities = [ShelfItem::class, BookItem::class],
    version = 2,
    exportSchema = false
)
internal abstract class ShelfDatabase : RoomDatabase() {
    companion object {
        /**
         * Built on the first use of any accessor by ShelfDatabaseInitializer; lazy's default
         * synchronized mode means concurrent first calls still create a single instance.
         */
        private val database: ShelfDatabase by lazy(ShelfDatabaseInitializer)

        val shelfDao get() = database.shelfDao()

        val bookDao get() = database.bookDao()

        val shelfWithBookListDao get() = database.shelfWithBookListDao()

        // 事务操作
        fun runInTransaction(body: Runnable) {
            database.runInTransaction(body)
        }


        /**
         * Upgrades version 1 files by adding isBraneTo with default 0, so existing book rows meet
         * the NOT NULL rule; ShelfDatabaseInitializer registers it on the builder.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE book_table ADD COLUMN isBraneTo INTEGER NOT NULL DEFAULT 0")
            }
        }
    }

    abstract fun shelfDao(): ShelfItemDao
    abstract fun bookDao(): BookItemDao
    abstract fun shelfWithBookListDao(): ShelfWithBookDao
}
