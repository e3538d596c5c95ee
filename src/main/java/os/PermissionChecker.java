package os;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.device.AppContext;

/**
 * Whether the app holds a runtime permission.
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    /**
     * False when the permission is not granted or no application context is set yet.
     */
    public static boolean checkPermission(String permission) {
        Context context = AppContext.getContext();
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
