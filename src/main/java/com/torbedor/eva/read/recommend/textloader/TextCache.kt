/*
 * Declares a string cache with a suspending lookup and a main-thread lookup that returns null
 * unless overridden.
 */
package com.torbedor.eva.read.recommend.textloader

import java.io.IOException

interface TextCache {
    suspend fun get(key: String): String?

    fun getInMainThread(key: String): String? {
        return null
    }

    fun put(key: String, value: String)

    @Throws(IOException::class)
    fun clear()
}
