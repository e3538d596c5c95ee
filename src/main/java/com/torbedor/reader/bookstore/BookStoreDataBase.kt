/*
 * Room database over the book and chapter tables at schema version 1, with bookDao as its only
 * DAO.
 */
package com.torbedor.reader.bookstore

import androidx.room.Database
import androidx.room.RoomDatabase
import book.dao.BookDao
import com.torbedor.reader.bookstore.entities.Book
import com.torbedor.reader.bookstore.entities.Chapter

@Database(entities = [Book::class, Chapter::class], version = 1, exportSchema = false)
abstract class BookStoreDataBase : RoomDatabase() {
    abstract val bookDao: BookDao
}
