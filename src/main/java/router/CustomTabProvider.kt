/*
 * Router provider contract for opening a URL, either from an activity the caller supplies or
 * without one, with an optional Bundle in both cases.
 */
package router

import android.app.Activity
import android.os.Bundle

import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface CustomTabProvider : IProvider {

    fun openUrl(url: String, activity: Activity, bundle: Bundle? = null)

    fun openUrlByTopActivity(url: String, bundle: Bundle? = null)

    companion object {
        // Looks the implementation up by this router path and returns a nullable result, so
        // callers must handle null.
        fun instOrNull(): CustomTabProvider? = insOrNull(CustomTabProvider::class, "/main/androidx_custom_tab/provider")
    }
}
