/*
 * Callback for an asynchronous request, receiving either the Response or an HttpException.
 */
package app.net.request

import com.torbedor.app.net.api.HttpException

/**
 * 网络请求回调
 */
interface ResponseListener {

    fun onSuccess(response: Response)

    fun onFail(exception: HttpException)
}
