/*
 * Callback interface for one download: it configures the request through a RequestBuilder2 and
 * receives progress, the finished file, or a failure flagged as cancelled or not.
 */
package app.net.request

import com.torbedor.app.net.api.HttpException
import java.io.File

interface DownloadCallback {

    fun buildRequest(builder: RequestBuilder2)

    fun onSuccess(file: File)

    fun onFail(isCancel: Boolean, e: HttpException)

    fun onProgressChanged(progress: Long, total: Long)
}
