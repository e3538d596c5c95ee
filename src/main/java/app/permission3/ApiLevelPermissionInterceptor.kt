/*
 * Permission interceptor that lets requests through only on Android 13 (TIRAMISU) or later.
 */
package app.permission3

import android.app.Activity
import android.os.Build
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor

/**
 * 仅在 API 33 及以上发起权限请求，低版本直接回调拒绝
 */
class ApiLevelPermissionInterceptor : OnPermissionInterceptor {
    override fun launchPermissionRequest(
        activity: Activity,
        allPermissions: MutableList<String>,
        callback: OnPermissionCallback?
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            super.launchPermissionRequest(activity, allPermissions, callback)
        } else {
            // On older versions the request is never launched; every requested permission goes to
            // onDenied with true as the second argument.
            callback?.onDenied(allPermissions, true)
        }
    }
}
