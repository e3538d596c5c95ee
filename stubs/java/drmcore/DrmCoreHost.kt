// Stand-in for the host interface of the native DRM core, which isn't served: the calls the core
// makes back into the app to keep its key bytes and learn the device, account and work folder.
// Only the members the app's implementation (app.drm.DrmCoreStore) overrides.
package drmcore

import com.torbedor.router.api.IProvider

// The app registers its implementation with the router ("/main/ICoreContextProviderImpl"), so it is a provider.
interface DrmCoreHost : IProvider {
    /** Copies the key kept under [prefix] into [key]; false when none is kept or sizes differ. */
    fun loadKey(prefix: String?, key: ByteArray?): Boolean

    /** Keeps [key] under [prefix]. */
    fun saveKey(prefix: String?, key: ByteArray?)

    fun getDeviceId(): String

    fun getWorkDir(): String

    fun getAccountName(): String
}
