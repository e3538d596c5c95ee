/*
 * Router-visible provider whose Logger calls all delegate to LogImpl.
 */
package app.provider

import androidx.annotation.Keep
import com.torbedor.router.api.IProvider
import log.Logger

@Keep
@PublishedApi
internal class LogProvider : IProvider, Logger by LogImpl
