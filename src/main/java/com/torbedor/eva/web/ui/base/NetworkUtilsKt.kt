/*
 * Extension helpers for reading the connectivity service and asking whether any network is usable.
 */
package com.torbedor.eva.web.ui.base

import android.content.Context
import android.net.ConnectivityManager

fun Context.getConnectivityManager(): ConnectivityManager? {
    return getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
}

/**
 * Returns false if there is no connectivity service, no active network, or if the call throws,
 * because runCatching turns any exception into a null that falls through to false.
 */
fun Context.isNetworkAvailable(): Boolean {
    return applicationContext?.getConnectivityManager()?.let { connectivityManager ->
        runCatching { connectivityManager.activeNetworkInfo?.isConnectedOrConnecting }
    }?.getOrNull()?:false
}
