/*
 * Implements PermissionManager with XXPermissions for notification, image storage and phone state
 * permissions. Each method picks the permission by SDK level: POST_NOTIFICATIONS and
 * READ_MEDIA_IMAGES from Android 13, NOTIFICATION_SERVICE and READ_EXTERNAL_STORAGE before it.
 * Check methods call XXPermissions.isGranted, request methods report to the caller's callback, and
 * set-page methods open the settings screen for that same permission.
 */
package app.permission3

import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.permission2.PermissionManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

class NotificationStoragePermissions : PermissionManager {

    override fun hasNotifyPermission(context: Context): Boolean {
        // The same choice is repeated in the request and settings methods, so changing it here
        // alone would make them disagree.
        val notifyPermission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Permission.POST_NOTIFICATIONS
            else Permission.NOTIFICATION_SERVICE

        return XXPermissions.isGranted(context, notifyPermission)
    }

    override fun requestNotifyPermission(
        activity: FragmentActivity,
        callback: OnPermissionCallback
    ) {
        val notifyPermission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Permission.POST_NOTIFICATIONS
            else Permission.NOTIFICATION_SERVICE

        // Any exception while building or starting the request is swallowed, so the callback may
        // then never be called.
        try {
            // Below Android 13 the interceptor answers onDenied instead of launching the request.
            XXPermissions
                .with(activity)
                .interceptor(ApiLevelPermissionInterceptor())
                .permission(notifyPermission)
                .request(callback)
        } catch (e: Exception) {
            // do nothing
        }
    }

    override fun toNotifyPermissionSetPage(activity: FragmentActivity?) {
        val notifyPermission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Permission.POST_NOTIFICATIONS
            else Permission.NOTIFICATION_SERVICE

        // A null activity does nothing.
        activity?.let {
            XXPermissions.startPermissionActivity(it, notifyPermission)
        }
    }


    override fun hasStoragePermission(context: Context): Boolean {
        val storagePermission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Permission.READ_MEDIA_IMAGES
            else Permission.READ_EXTERNAL_STORAGE

        return XXPermissions.isGranted(context, storagePermission)
    }

    override fun requestStoragePermission(
        activity: FragmentActivity,
        callback: OnPermissionCallback
    ) {
        try {
            // No interceptor is set here, so the storage request is launched on every SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                XXPermissions
                    .with(activity)
                    .permission(Permission.READ_MEDIA_IMAGES)
                    .request(callback)
            } else {
                XXPermissions
                    .with(activity)
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .request(callback)
            }
        } catch (e: Exception) {
            // do nothing
        }
    }

    override fun toStoragePermissionSetPage(activity: FragmentActivity?) {
        val storagePermission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Permission.READ_MEDIA_IMAGES
            else Permission.READ_EXTERNAL_STORAGE

        activity?.let {
            XXPermissions.startPermissionActivity(it, storagePermission)
        }
    }


    /**
     * Phone state uses one permission on all SDK levels, and this class has no request method for
     * it.
     */
    override fun hasPhoneStatePermission(context: Context): Boolean {
        return XXPermissions.isGranted(context, Permission.READ_PHONE_STATE)
    }

}
