package provider

import com.torbedor.router.api.IProvider

/**
 * The app's ids and byte storage for the reader engine, registered as "/main/ICoreContextProviderImpl"
 * and read through CoreContext.
 */
interface ICoreContextProvider : IProvider {

    fun getAppId(): String?

    fun getDeviceId(): String?

    fun getSessionId(): String?

    fun saveBytes(key: String?, data: ByteArray?): Boolean

    fun cacheBytes(key: String?, data: ByteArray?)
}
