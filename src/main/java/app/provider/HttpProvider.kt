/*
 * Router-visible provider whose IHttp calls all delegate to HttpImpl.
 */
package app.provider

import androidx.annotation.Keep
import com.torbedor.app.net.api.IHttp
import com.torbedor.router.api.IProvider

@Keep
@PublishedApi
internal class HttpProvider : IProvider, IHttp by HttpImpl
