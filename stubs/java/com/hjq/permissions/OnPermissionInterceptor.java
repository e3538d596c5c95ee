// Stand-in for XXPermissions (com.github.getActivity:XXPermissions), which is not served to this build
// (JitPack only). It does the same job over the platform: checkSelfPermission, a runtime request
// through a headless fragment, and the app's system settings page.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface OnPermissionInterceptor {
    /**
     * Asks the system for the permissions not yet granted and reports the outcome to the callback.
     */
    default void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        PermissionFragment.launch(activity, allPermissions, callback);
    }
}
