/*
 * Suspending download interface. download runs a request configured by an IHttpBuilder lambda into
 * destination, optionally resuming, reports progress to an optional callback and returns the file.
 * fetch returns the raw Response, and both declare HttpException.
 */
package app.net.request

import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.IHttpBuilder
import java.io.File

/**
 * 下载器
 */
interface Downloader {

    @Throws(HttpException::class)
    suspend fun download(
        destination: File,
        resume: Boolean,
        callback: ((progress: Long, total: Long) -> Unit)?,
        builder: IHttpBuilder.() -> Unit,
    ): File

    @Throws(HttpException::class)
    suspend fun fetch(builder: IHttpBuilder.() -> Unit): Response
}
