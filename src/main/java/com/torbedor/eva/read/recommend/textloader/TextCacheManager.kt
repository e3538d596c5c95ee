/*
 * Loads text by URL through three layers: an in-memory LRU map, a disk LRU cache in the app cache
 * directory, and an HTTP fetch. load checks disk first and then the network. Any hit is copied
 * into memory, and network text is also written to disk. loadInMem reads memory only, so it
 * returns null for URLs that load has not yet filled. Memory and disk entries are keyed by the MD5
 * hex of the URL.
 */
package com.torbedor.eva.read.recommend.textloader

import android.content.Context
import androidx.collection.LruCache
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.httpFetcher
import com.bumptech.glide.disklrucache.DiskLruCache
import app.net.request.bindResponse
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.security.MessageDigest

class TextCacheManager(
    context: Context
) {

    private val memoryCache: TextCache = MemoryTextCache()
    private val diskCache: TextCache = DiskTextCache(context)
    private val networkLoader: TextCache = NetworkTextLoader()


    /**
     * Returns null when the disk has no readable entry and the fetch fails or gives an error
     * status.
     */
    suspend fun load(url: String): String? {
        val cacheResult = diskCache.get(url)
        cacheResult?.let {
            memoryCache.put(url, it)
            return cacheResult
        }
        val result = networkLoader.get(url)
        result?.apply {
            memoryCache.put(url, this)
            diskCache.put(url, this)
        }
        return result
    }

    fun loadInMem(url: String): String? {
        return memoryCache.getInMainThread(url)
    }

    private inner class MemoryTextCache : TextCache {
        /**
         * With LruCache's default size of 1 per entry, this limit counts strings rather than
         * bytes: up to 1,048,576 entries.
         */
        private val lruCache = LruCache<String, String>(1024 * 1024)

        override suspend fun get(key: String): String? {
            return lruCache[md5(key)]
        }

        override fun getInMainThread(key: String): String? {
            return lruCache[md5(key)]
        }

        override fun put(key: String, value: String) {
            lruCache.put(md5(key), value)
        }

        override fun clear() {
            lruCache.evictAll()
        }
    }

    private inner class DiskTextCache(context: Context) : TextCache {
        private val cache: DiskLruCache = openCache(context)

        init {
            // Opens the cache directory a second time; the result is closed at once.
            openCache(context).close()
        }

        override suspend fun get(key: String): String? {
            try {
                // Each entry holds a single value, because the cache is opened with valueCount 1,
                // so index 0 is its only file.
                val entry = cache[md5(key)] ?: return null
                val file = entry.getFile(0)
                // Any read error is swallowed, so a damaged entry reads the same as a miss.
                if (file != null && file.exists()) {
                    FileInputStream(file).use { fis ->
                        BufferedReader(InputStreamReader(fis, Charsets.UTF_8), 8 * 1024).use { br ->
                            return br.readText()
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
            return null
        }

        override fun put(key: String, value: String) {
            // edit returns null while another edit of the same key is open; the write is then
            // skipped.
            val editor = cache.edit(md5(key)) ?: return
            try {
                FileOutputStream(editor.getFile(0)).use { fos ->
                    fos.write(value.toByteArray(Charsets.UTF_8))
                }
                // Only commit makes the file visible to readers; abort throws away a partly
                // written file.
                editor.commit()
            } catch (e: IOException) {
                editor.abort()
                e.printStackTrace()
            }
        }

        @Throws(IOException::class)
        override fun clear() {
            cache.delete()
        }


        fun openCache(context: Context): DiskLruCache {
            // Opens with app version 1, one value per entry and a 10 MiB limit.
            return DiskLruCache.open(File(context.cacheDir, "my_cache"), 1, 1, 10 * 1024 * 1024L)
        }
    }


    private class NetworkTextLoader : TextCache {
        override suspend fun get(key: String): String? {
            return try {
                val response = httpFetcher().fetch {
                    url = key
                    ignoreP(true)
                }
                // Statuses of 400 and above are thrown and then caught below, so the caller gets
                // null, as it does for a null body.
                if (response.code >= 400) {
                    throw HttpResponseException(response.code, "http code == " + response.code).bindResponse(response)
                }
                val body = response.body.string
                if (body == null) {
                    throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
                } else {
                    body
                }
            } catch (ignored: Exception) {
                null
            }
        }

        /**
         * The network layer stores nothing, so put and clear do nothing.
         */
        override fun put(key: String, value: String) {
        }

        override fun clear() {
        }
    }

    /**
     * Each of the 16 digest bytes becomes two lowercase hex digits, giving a 32-character key that
     * suits DiskLruCache's key pattern; a byte of -1 formats as ff.
     */
    fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(input.toByteArray())
        var result = ""
        for (b in digest) {
            result += String.format("%02x", b)
        }
        return result
    }

}
