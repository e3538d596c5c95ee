/*
 * Routes per-URL image download progress to callbacks registered with expect and drops them
 * through forget once the download ends. Progress arrives on the reading thread. Repeated integer
 * percentages are filtered through lastPercentByUrl, and updates are posted to the main thread,
 * but the -1 end signal calls the listener directly. Both maps are shared by all instances and
 * guarded by the listenersByUrl lock.
 */
package imageloader

import android.os.Handler
import android.os.Looper

/**
 * 图片下载进度分发器
 */
internal class ImageProgressDispatcher : ProgressResponseBody.ProgressListener {
    /**
     * 每个URL对应的监听器及上次回调的进度
     */
    companion object {
        private val listenersByUrl = HashMap<String?, ProgressCallback>()
        private val lastPercentByUrl = HashMap<String?, Long>()

        internal fun expect(url: String?, listener: ProgressCallback) {
            synchronized(listenersByUrl) { listenersByUrl[url] = listener }
        }

        internal fun forget(url: String?) {
            synchronized(listenersByUrl) {
                listenersByUrl.remove(url)
                lastPercentByUrl.remove(url)
            }
        }
    }

    /**
     * 主线程handler，用于回调下载进度
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun onProgress(url: String, bytesRead: Long, totalBytes: Long) {
        val listener = synchronized(listenersByUrl) { listenersByUrl[url] }
        listener ?: return
        // 不再需要这个listener了，注意在下面主线程回调调用前forget
        if (bytesRead.toInt() == -1 || totalBytes in 0..bytesRead) {
            forget(url)
        }
        // bytesRead为-1时按完成处理，百分比设为100
        if (bytesRead.toInt() == -1) {
            listener.onProgress(true, 100, bytesRead, totalBytes)
            return
        }

        // For example, 250 of 1000 bytes gives 25, and a zero or unknown total gives 0.
        val percentage = if (totalBytes > 0) (bytesRead * 1.0f / totalBytes * 100).toInt() else 0
        val isFinish = percentage >= 100
        if (isNewPercent(url, bytesRead, totalBytes)) {
            mainHandler.post(Runnable { listener.onProgress(isFinish, percentage, bytesRead, totalBytes) })
        }
    }

    private fun isNewPercent(url: String, bytesRead: Long, totalBytes: Long): Boolean {
        // 开始或下载完成时直接回调
        if (bytesRead == 0L || totalBytes == bytesRead) {
            return true
        }
        // 判断是否回调进度，只有不同integer被回调时才有效
        val newPercent: Long = (bytesRead * 100.0f / totalBytes / 1.0f).toLong()
        return synchronized(listenersByUrl) {
            val oldPercent = lastPercentByUrl[url]
            if (oldPercent == null || newPercent != oldPercent) {
                lastPercentByUrl[url] = newPercent
                true
            } else {
                false
            }
        }
    }
}
