/*
 * Keeps per-chapter token strings in memory, keyed by book id and then chapter id, and mirrors
 * each one to its own file. getToken checks memory first and falls back to the file, copying a
 * file hit into memory without rewriting it. saveToken writes both by default, and clearToken
 * removes both. Only map access is guarded by lock; file reads and writes run outside it.
 */
package token

import android.util.SparseArray
import app.device.FileUtils
import app.path.AppPathUtil

object TokenCache {

    /** The one cache, for callers that name it as TokenCache.instance. */
    val instance: TokenCache get() = this

    /**
     * The outer array is keyed by book id and each inner array by chapter id.
     */
    private val tokens= SparseArray<SparseArray<String>>()

    fun clearToken(bookId: Int, chapId: Int) {
        synchronized(lock){
            val chapIdToTokenMap = tokens.get(bookId)
            chapIdToTokenMap?.remove(chapId)
        }
        // The file path uses chapId - 1, so chapter 5 maps to index 4. All three methods use this
        // same offset.
        FileUtils.delete(AppPathUtil.getSerializedEpubDrmExpandPath(bookId, chapId - 1))
    }

    fun getToken(bookId: Int, chapId: Int): String? {
        var result: String? = null
        synchronized(lock){
            result = tokens[bookId]?.get(chapId)
        }

        // An empty string in memory counts as missing and triggers the file read.
        if(result.isNullOrEmpty()){
            result =
                FileUtils.read(AppPathUtil.getSerializedEpubDrmExpandPath(bookId, chapId - 1))

            if(!result.isNullOrEmpty()){
                // Passing false skips rewriting the file that was just read.
                saveToken(bookId, chapId, result!!, false)
            }

        }

        return result
    }

    fun hasToken(bookId: Int, chapId: Int): Boolean {
        return !getToken(bookId, chapId).isNullOrEmpty()
    }

    fun saveToken(bookId: Int, chapId: Int, token: String, write2File: Boolean = true) {
        synchronized(lock){
            var chapIdToTokenMap = tokens[bookId]

            if(chapIdToTokenMap == null){
                chapIdToTokenMap = SparseArray<String>()
                tokens.put(bookId, chapIdToTokenMap)
            }

            chapIdToTokenMap.put(chapId, token)

        }

        if(write2File){
            val tokenFile = AppPathUtil.getSerializedEpubDrmExpandPath(bookId, chapId - 1)
            FileUtils.createDirWithFile(tokenFile)
            FileUtils.writeFile(token.toByteArray(), tokenFile)
        }



    }


    /**
     * Object properties are initialized before any method can be called, so lock is set when used.
     */
    private val lock = Any()
}
