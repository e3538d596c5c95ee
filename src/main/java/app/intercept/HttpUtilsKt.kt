/*
 * Helpers for building query strings and URLs, saving response bodies to disk with resume support,
 * and file housekeeping. resumeDownload reads the Content-Range header through parseContentRange
 * to get the start offset and total size. It then calls copyToFile, which seeks the target file to
 * that offset and writes the body in 8 KB chunks. After each chunk, the caller's callback receives
 * the start offset plus the bytes written so far, and returning false stops the copy. The stream
 * and the file are closed with closeQuietly when copying ends, including on an early stop.
 */
package app.intercept

import android.util.Log
import app.net.request.Response
import okhttp3.Request
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.URLEncoder

/**
 * Adds "?" when the string has none, then "&" unless it already ends with a separator, so "a" plus
 * "y=2" gives "a?y=2" and "a?x=1" gives "a?x=1&y=2"; null or blank params leave the string
 * unchanged.
 */
fun String.appendParams(params: String?): String {
        if (params.isNullOrBlank())
            return this
        var out = this
        if (out.indexOf('?') < 0) {
            out += "?"
        }
        if (!out.endsWith("&") && !out.endsWith("?")) {
            out += "&"
        }
        out += params
        return out
    }

    /**
     * 将 Map 中的参数拼接为 key=value&key=value 形式的字符串，value 为空白的参数会被跳过
     * @param sort 是否对 key 自然排序
     * @param encode 是否对参数值进行 URL 编码
     */
    fun convertMapToParams(
        params: Map<String, String?>?,
        sort: Boolean = true/*对Map的key自然排序*/,
        encode: Boolean = true/*对参数值进行URL编码*/
    ): String? {

        if (params == null) return null
        //按 key 自然排序
        val keys = if(sort) params.keys.toList().sorted() else params.keys.toList()

        //对key进行循环
        return StringBuilder().apply {
            for (key in keys) {
                // 为空的参数不拼接
                val value = params[key] ?: continue
                if (value.isBlank()) {
                    continue
                }
                //参数编码处理
                val encodeValue = if (encode) URLEncoder.encode(value) else value
                if (encodeValue.isNullOrBlank()) {
                    continue
                }
                append("&").append(key).append("=").append(encodeValue)
            }
        }.run {
            // Each pair was written with a leading "&", so the first character is dropped; {b="2",
            // a="1", c=" "} sorted gives "a=1&b=2", and no usable pairs gives "".
            if (length == 0) "" else substring(1)
        }
    }

    /**
     * The result counts only bytes written by this call, not the seek offset, so a caller that
     * needs the absolute position must add the offset itself.
     */
    fun InputStream.copyToFile(file: File, seek: Long, progressBlock: (Long) -> Boolean): Long {
        val raf = RandomAccessFile(file, "rw")
        var currSize = 0L
        try {
            if (seek > 0) {
                raf.seek(seek)
            }
            val buffer = ByteArray(8192)
            var numRead = 0
            while ((read(buffer).also { length -> numRead = length }) != -1) {
                raf.write(buffer, 0, numRead)
                currSize += numRead.toLong()
                // Returning early here still runs the finally block, so both the stream and the
                // file are closed.
                if (!progressBlock(currSize)) {
                    return currSize
                }
            }
        }  finally {
            closeQuietly()
            raf.closeQuietly()
        }
        return currSize
    }

    fun File.deleteFile(): Boolean {
        // Directories and missing paths give false without any attempt to delete.
        return isFile && exists() && delete()
    }


    fun String?.param(): String {
        if (this == null) return ""
        return replace(" ", "")
    }
    fun Int?.param(): String {
        if (this == null || this == 0) return ""
        return "$this"
    }

    fun Closeable.closeQuietly() {
        try {
            close()
        } catch (e: IOException) { // ignore
        }
    }

    /**
     * 解析 Content-Range: bytes 23478-49267/49268 → Triple(begin, end, total)
     */
    fun parseContentRange(header: String): Triple<Long, Long, Long>? {
        // The pattern may match anywhere in the header, and a header whose total is "*" or which
        // has no numeric range gives null.
        val regex = Regex("bytes (\\d+)-(\\d+)/(\\d+)")
        val match = regex.find(header) ?: return null
        val (start, end, total) = match.destructured
        return Triple(start.toLong(), end.toLong(), total.toLong())
    }

    fun readUserAgent(): String {
        return runCatching {
            System.getProperty("http.agent")
        }.getOrDefault("")
    }

    fun File.rename(newFile: File): Boolean {
        // The same path counts as success without touching the disk.
        if (this == newFile) {
            return true
        }
        if (exists().not()) {
            return false
        }
        // Any regular file already at the destination is deleted, and missing parent directories
        // are created before the rename.
        newFile.deleteFile()
        setReadable(true)
        setWritable(true)
        newFile.setReadable(true)
        newFile.setWritable(true)
        val parentFile = newFile.parentFile
        if (parentFile != null && parentFile.exists().not()) {
            parentFile.mkdirs()
        }
        return renameTo(newFile)
    }

fun Response.resumeDownload(file: File, callback: (Long/*begin*/, Long/*total*/) -> Boolean): Long {
    // 解析 Content-Range 头：bytes begin-end/total
    val contentRangeHeader = headers["Content-Range"]
    // begin：本次下载起始字节位置（支持断点续传时 > 0）
    // total：文件总大小
    val contentRange = contentRangeHeader?.let { parseContentRange(it) }
    if (NetConfig.enableLog) {
        NetConfig.log(Log.ERROR, NetConfig.TAG, "解析后的 contentRange（null表示不支持断点续传）:$contentRange")
    }
    // With "bytes 100-199/200", begin is 100, total is 200, and the callback sees 100 plus written
    // bytes; without a range, Content-Length or else 0 is the total and writing starts at byte 0.
    val totalSize = contentRange?.third ?: (headers["Content-Length"]?.toLong() ?: 0L)
    val begin = contentRange?.first ?: 0L
    return body.stream?.copyToFile(file, begin) { currSize ->
        callback(begin + currSize, totalSize)
    } ?: let {
        // A missing body stream raises an exception instead of returning 0.
        throw Exception("body stream is null")
    }
}

fun Request.str(): String {
    val request = this
    // The body text is included only for POST requests with a ByteArrayRequestBody.
    return if (request.method() == "POST" && request.body() is ByteArrayRequestBody) {
        "$request；\n" +
                "headers:${headers()}；\n" +
                "postBody:${String((request.body() as ByteArrayRequestBody).postBody)}"
    } else {
        "$request；\n" +
                "headers:${headers()}"
    }
}
