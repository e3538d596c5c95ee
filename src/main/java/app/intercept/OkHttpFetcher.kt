/*
 * Runs HTTP requests through OkHttpBuilder for the Downloader interface, either returning the
 * response as is or streaming it into a file. Both paths let the caller's builder lambda configure
 * the request and pass the current coroutine Job to suspendRequest. download writes into a sibling
 * temp file and checks the status. It renames the temp file onto the destination only after the
 * body has been fully read.
 */
package app.intercept

import app.net.request.Downloader
import app.net.request.RequestBuilder2
import app.net.request.Response
import app.net.request.bindResponse
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.IHttpBuilder
import com.torbedor.app.net.api.asHttpBuilder
import com.torbedor.router.api.IProvider
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

open class OkHttpFetcher :
    Downloader,
    IProvider {
    override suspend fun download(
        destination: File,
        resume: Boolean,
        callback: ((total: Long, current: Long) -> Unit)?,
        builder: IHttpBuilder.() -> Unit,
    ): File {
        val job: Job? = coroutineContext[Job]
        // For destination /x/a.apk the partial data lives in /x/a.apk.download.
        val temp = File("$destination.download")
        // Continue from the end of the partial file when resuming is allowed
        val useRange = resume && temp.exists()
        val requestBuilder = OkHttpBuilder()
        // Added before the caller's lambda runs, so a 1024-byte temp file gives bytes=1024-.
        if (useRange) requestBuilder.appendHeader("Range", "bytes=${temp.length()}-")
        requestBuilder.asHttpBuilder().builder()
        val response = requestBuilder.suspendRequest(job)
        // Any code from 400 up fails before the body is read, while lower codes are streamed.
        if (response.code >= 400) {
            throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
        }
        try {
            withContext(Dispatchers.IO) {
                response.resumeDownload(temp) { total, current ->
                    callback?.invoke(total, current)
                    // Keep downloading only while the calling job is active
                    job?.isActive ?: false
                }
            }
        } catch (e: Exception) {
            throw HttpResponseException(response.code, "下载异常", e).bindResponse(response)
        }
        temp.rename(destination)
        return destination
    }

    override suspend fun fetch(builder: IHttpBuilder.() -> Unit): Response {
        val requestBuilder = OkHttpBuilder()
        builder(requestBuilder.asHttpBuilder())
        return requestBuilder.suspendRequest(coroutineContext[Job])
    }
}
