/*
 * Builds the Room database file named shelf-database, registering the 1 to 2 migration and
 * permitting queries on the main thread.
 */
package com.torbedor.valrovel.book.shelf.impl.database

import androidx.room.Room
import app.device.ContextUtils

internal object ShelfDatabaseInitializer : () -> ShelfDatabase {
    override fun invoke(): ShelfDatabase {
        // Throws unless ContextUtils already holds a context, so that setup must run before the
        // first database access.
        val app = ContextUtils.context ?: throw Exception("检查是否执行 ContextUtils.init")
        return Room
            .databaseBuilder(app, ShelfDatabase::class.java, "shelf-database")
            .addMigrations(ShelfDatabase.MIGRATION_1_2)
            .allowMainThreadQueries()
            .build()
    }

}
