/*
 * Reports whether the active network is connected or connecting. It returns false when the
 * context, the manager or the network info is missing, or when the lookup throws.
 */
package app.common.view

import android.content.Context
import android.net.ConnectivityManager

private fun connectivityManager(context: Context): ConnectivityManager? =
    context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

@Suppress("DEPRECATION")
fun Context.isNetworkAvailable(): Boolean {
    val appContext = applicationContext ?: return false
    val manager = connectivityManager(appContext) ?: return false

    return runCatching {
        manager.activeNetworkInfo?.isConnectedOrConnecting
    }.getOrNull() ?: false
}
