/*
 * Declares the permission service that modules reach through the router: checks, requests with a
 * callback, and opening the settings pages for storage and notification permissions.
 */
package app.permission2

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.OnPermissionCallback
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface PermissionManager : IProvider {

    companion object {

        /**
         * Looks up the implementation registered under this route path; callers must handle null
         * when none is found.
         */
        fun instOrNull(): PermissionManager? = insOrNull(PermissionManager::class, "/main/permission/permission_manager")
    }

    fun toStoragePermissionSetPage(activity: FragmentActivity?)

    fun toNotifyPermissionSetPage(activity: FragmentActivity?)

    fun hasPhoneStatePermission(context: Context): Boolean

    fun hasStoragePermission(context: Context): Boolean

    fun hasNotifyPermission(context: Context): Boolean

    fun requestStoragePermission(activity: FragmentActivity, callback: OnPermissionCallback)

    fun requestNotifyPermission(activity: FragmentActivity, callback: OnPermissionCallback)
}
