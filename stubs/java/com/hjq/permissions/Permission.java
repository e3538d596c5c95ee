// Stand-in for XXPermissions (com.github.getActivity:XXPermissions), which is not served to this build
// (JitPack only). It does the same job over the platform: checkSelfPermission, a runtime request
// through a headless fragment, and the app's system settings page.
package com.hjq.permissions;

public final class Permission {
    /** Not a runtime permission: whether the app's notifications are on. */
    public static final String NOTIFICATION_SERVICE = "android.permission.NOTIFICATION_SERVICE";
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    public static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    private Permission() {
    }
}
