/*
 * Loads text for a URL through a TextCacheManager shared in the companion, returning it from a
 * suspend call or writing it into a TextView. with() must run first, since it creates the cache
 * when none exists, and clear() drops it. Both result() and into() try the in-memory cache first,
 * then load off the main thread, and fall back to the placeholder or fail text.
 */
package app.textload

import android.app.Application
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.torbedor.eva.read.recommend.textloader.TextCacheManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TextLoadBuilder private constructor() {
    companion object CacheAccess {
        @Volatile
        private var cacheManager: TextCacheManager? = null

        /**
         * Only the first call after start or after clear() creates a cache; later calls reuse it
         * and ignore the passed Application, but each call returns a fresh builder.
         */
        fun with(context: Application): TextLoadBuilder {
            if (cacheInstance == null) {
                cacheInstance = TextCacheManager(context)
            }
            return TextLoadBuilder()
        }
        fun clear() {
            cacheInstance = null
        }
        var cacheInstance: TextCacheManager?
            get() = cacheManager
            set(value) {
                cacheManager = value
            }
    }
    private var url: String? = null
    private var placeholder: String? = null
    private var failString: String? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var job: Job? = null

    /**
     * A null or blank URL skips loading and yields the placeholder, or an empty string if none was
     * set.
     */
    suspend fun result(): String {
        url?.takeIf { it.isNotBlank() }?.let {
            return loadContent(it)
        }
        return placeholder ?: ""
    }
    fun placeString(string: String): TextLoadBuilder {
        this.placeholder = string
        return this
    }
    fun failString(string: String): TextLoadBuilder {
        this.failString = string
        return this
    }

    fun url(url: String): TextLoadBuilder {
        this.url = url
        return this
    }

    private suspend fun loadContent(url: String): String {
        if (url.isBlank()) {
            return placeholder ?: ""
        }
        val cachedInMem = cacheManager?.loadInMem(url)
        // A blank memory entry counts as a miss here, so the slower load below is tried.
        if (cachedInMem != null && cachedInMem.isNotBlank()) {
            return cachedInMem
        }
        return withContext(Dispatchers.IO) {
            val loaded = CacheAccess.cacheInstance?.load(url)
            if (loaded.isNullOrBlank()) {
                return@withContext failString ?: ""
            } else {
                return@withContext loaded
            }
        }
    }

    fun withLifecycle(lifecycleOwner: LifecycleOwner?): TextLoadBuilder {
        this.lifecycleOwner = lifecycleOwner
        return this
    }

    fun into(textView: TextView) {
        if (url.isNullOrBlank()) {
            return
        }
        // The tag records the URL the view currently wants; if the view is rebound to another URL,
        // a late result for this one fails the tag check below and is dropped.
        textView.tag = url.hashCode()
        loadIntoTextView(url!!, textView)
    }

    private fun loadIntoTextView(url: String, view: TextView) {
        if (url.isBlank()) return
        val cachedInMem = cacheManager?.loadInMem(url)
        // Unlike loadContent, any non-null entry, even a blank one, is shown without a background
        // load.
        if (cachedInMem != null) {
            view.text=cachedInMem
            return
        }
        view.text=placeholder
        // Cancels only a load started earlier by this same builder instance.
        job?.cancel()
        val typeSet = CoroutineScope(Dispatchers.IO)
        //定义生命周期打扰
        val destroy = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    job?.cancel()
                }
            }
        }
        job = typeSet.launch {
            val loaded = CacheAccess.cacheInstance?.load(url)
            withContext(Dispatchers.Main) {
                lifecycleOwner?.lifecycle?.removeObserver(destroy)
                if (view.tag != url.hashCode()) return@withContext
                if (loaded != null) {
                    view.text=loaded
                } else {
                    view.text=failString
                }
            }
        }
        // The observer lets ON_DESTROY cancel the running job; with no owner set, nothing cancels
        // it.
        lifecycleOwner?.lifecycle?.addObserver(destroy)
    }


}
