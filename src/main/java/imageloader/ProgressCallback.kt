/*
 * Receives download progress as a completion flag, an integer percentage and the raw byte counts.
 */
package imageloader

interface ProgressCallback {
    fun onProgress(isComplete: Boolean, percentage: Int, bytesRead: Long, totalBytes: Long)
}
