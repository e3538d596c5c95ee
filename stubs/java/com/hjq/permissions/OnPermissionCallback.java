// Stand-in for XXPermissions (com.github.getActivity:XXPermissions), which is not served to this build
// (JitPack only). It does the same job over the platform: checkSelfPermission, a runtime request
// through a headless fragment, and the app's system settings page.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
