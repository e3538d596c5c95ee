/*
 * Fetches the DeviceInfo provider from a fixed router path, throwing NullPointerException if it is
 * missing or of another type.
 */
@file:JvmName("DeviceHelper")

package device

import com.torbedor.router.api.Router

fun device(): DeviceInfo {
    return Router.getInstance().getProvider("/main/device/device/").let {
        (it as? DeviceInfo) ?: throw NullPointerException(
            "通过路由【/main/device/device/】获取IDevice失败"
        )
    }
}
