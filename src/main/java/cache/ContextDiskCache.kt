package cache

import android.content.Context
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskCache
import java.io.File

/**
 * A Glide disk cache bound to the application context; every operation goes to the wrapped cache.
 */
class ContextDiskCache(private val diskCache: DiskCache, private val context: Context) : DiskCache {
    override fun get(key: Key): File? = diskCache.get(key)

    override fun put(key: Key, writer: DiskCache.Writer) = diskCache.put(key, writer)

    override fun delete(key: Key) = diskCache.delete(key)

    override fun clear() = diskCache.clear()
}
