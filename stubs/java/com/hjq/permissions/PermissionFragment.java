// Stand-in for XXPermissions (com.github.getActivity:XXPermissions), which is not served to this build
// (JitPack only). It does the same job over the platform: checkSelfPermission, a runtime request
// through a headless fragment, and the app's system settings page.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A headless fragment that asks the system for runtime permissions and reports the answer. A
 * permission that is not a runtime one (notifications on/off) can't be asked for: it is reported
 * denied for good, and the app may send the user to the settings page.
 */
@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {
    private static final String ARG_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x5850;

    private OnPermissionCallback callback;
    private boolean requested;

    static void launch(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PERMISSIONS, new ArrayList<>(permissions));
        fragment.setArguments(args);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requested) {
            return;
        }
        requested = true;
        List<String> runtime = new ArrayList<>();
        for (String permission : getArguments().getStringArrayList(ARG_PERMISSIONS)) {
            if (!Permission.NOTIFICATION_SERVICE.equals(permission) && !XXPermissions.isGranted(getActivity(), permission)) {
                runtime.add(permission);
            }
        }
        if (runtime.isEmpty()) {
            report();
        } else {
            requestPermissions(runtime.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            report();
        }
    }

    private void report() {
        Activity activity = getActivity();
        List<String> all = getArguments().getStringArrayList(ARG_PERMISSIONS);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (String permission : all) {
            if (XXPermissions.isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (Permission.NOTIFICATION_SERVICE.equals(permission) || !activity.shouldShowRequestPermissionRationale(permission)) {
                    doNotAskAgain = true;
                }
            }
        }
        OnPermissionCallback current = callback;
        callback = null;
        activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (current == null) {
            return;
        }
        if (!granted.isEmpty()) {
            current.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            current.onDenied(denied, doNotAskAgain);
        }
    }
}
