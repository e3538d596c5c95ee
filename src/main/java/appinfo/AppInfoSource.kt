package appinfo

import android.content.Context

/**
 * The host app's identity as the provider at route /main/host/host/ hands it out.
 */
interface AppInfoSource {
    val appName: String
    val appNameSample: String
    val isDebug: Boolean
    val innerVersion: Int

    /**
     * The server environment: 3 release, 4 sandbox.
     */
    val DG: Int
    val channelId: String
    val versionName: String
    val versionCode: Int
    val applicationContext: Context

    /**
     * Adds the host's own parameters to a request's public parameters.
     */
    fun updateUrlParams(params: MutableMap<String, String>)
}
