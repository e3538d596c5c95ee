/*
 * Classifies the active network as Wi-Fi, 2G, 3G, 4G, 5G or unknown. getNetType looks at the
 * active network's capabilities first. Missing capabilities, or no internet capability, give
 * unknown, and Wi-Fi transport gives Wi-Fi. Anything else falls through to resolveNetType, which
 * maps the deprecated NetworkInfo type and subtype. Any exception along the way becomes
 * TYPE_UNKNOWN.
 */
package app.common.view

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import com.torbedor.valrovel.sdk.ext.NetworkType

object NetworkTypeResolver {

    @Suppress("DEPRECATION")
    private fun resolveNetType(ctx: Context): NetworkType {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // If there is no active network info, or it is not connected, the result is unknown before
        // any type is examined.
        val activeNetworkInfo = cm.activeNetworkInfo ?: return NetworkType.TYPE_UNKNOWN
        if (!activeNetworkInfo.isConnected) return NetworkType.TYPE_UNKNOWN

        // Only mobile networks are mapped to a generation; every other type, such as Ethernet, is
        // unknown here.
        return when (activeNetworkInfo.type) {
            ConnectivityManager.TYPE_MOBILE -> when (activeNetworkInfo.subtype) {
                TelephonyManager.NETWORK_TYPE_GPRS,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_CDMA -> NetworkType.TYPE_2G

                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_EVDO_B -> NetworkType.TYPE_3G

                TelephonyManager.NETWORK_TYPE_LTE,
                TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPAP -> NetworkType.TYPE_4G

                TelephonyManager.NETWORK_TYPE_NR -> NetworkType.TYPE_5G

                else -> NetworkType.TYPE_UNKNOWN
            }

            else -> NetworkType.TYPE_UNKNOWN
        }
    }

    private fun hasInternetCapability(capabilities: NetworkCapabilities): Boolean =
        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

    private fun hasWifiTransport(capabilities: NetworkCapabilities): Boolean =
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)

    fun getNetType(ctx: Context): NetworkType {
        return try {
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // If there are no capabilities for the active network, the result is unknown without a
            // fallback to the older lookup.
            val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return NetworkType.TYPE_UNKNOWN
            val hasInternet = hasInternetCapability(capabilities)
            if (hasInternet) {
                when {
                    // Wi-Fi is tested first, so only networks without Wi-Fi transport are sent to
                    // the subtype mapping.
                    hasWifiTransport(capabilities) -> NetworkType.TYPE_WIFI
                    else -> resolveNetType(ctx)
                }
            } else NetworkType.TYPE_UNKNOWN
        } catch (e: Exception) {
            NetworkType.TYPE_UNKNOWN
        }
    }
}
