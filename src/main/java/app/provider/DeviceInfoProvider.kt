/*
 * Routed wrapper around the DeviceInfo singleton, where each DeviceInfoSource member forwards to
 * it. Screen sizes therefore come from the same lazily cached values, and carrier codes from the
 * same TelephonyManager lookups. DeviceInfo's own extra helpers, such as getParamP9 and urlEncode,
 * are not exposed here.
 */
package app.provider

import com.torbedor.router.api.IProvider
import device.DeviceInfo as DeviceInfoSource

class DeviceInfoProvider : IProvider, DeviceInfoSource {

    private val delegate: DeviceInfo = DeviceInfo

    override fun getAndroidId(force: Boolean): String = delegate.getAndroidId(force)

    override val mcc: String
        get() = delegate.mcc

    override val mnc: String
        get() = delegate.mnc

    override fun getDeviceId(force: Boolean): String = delegate.getDeviceId(force)

    override fun getOaId(force: Boolean): String = delegate.getOaId(force)

    override fun updateUrlParams(params: MutableMap<String, String>) = delegate.updateUrlParams(params)

    override val displayWidth: Int
        get() = delegate.displayWidth

    override val displayHeight: Int
        get() = delegate.displayHeight
}
