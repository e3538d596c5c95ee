package cache

import android.content.Context
import com.bumptech.glide.load.engine.cache.DiskCache

/**
 * Builds the disk cache with the wrapped Glide factory and hands it out as a ContextDiskCache.
 */
class DiskCacheFactory(private val factory: DiskCache.Factory, private val context: Context) : DiskCache.Factory {
    override fun build(): DiskCache? = factory.build()?.let { ContextDiskCache(it, context) }
}
