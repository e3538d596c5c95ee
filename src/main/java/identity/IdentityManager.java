/*
 * Keeps process-wide static state for the identity code. init stores the application context, the
 * debug and main-process flags and the host callback, then sets up logging and temp preferences
 * and restores the given device identifiers; the oaid is restored only on API 22 and above. The
 * getters return whatever init stored, so before init they yield null, false and the default true.
 * loadLibrary relies on init having run, because a load failure is reported through the stored
 * callback.
 */
package identity;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Map;

import identity2.OaidManager;

import deviceid.DeviceIdentifiers;

import oaid.IdentityLog;
import oaid.TempPrefs;

public class IdentityManager {

    public static Context getApplication() {
        return applicationContext;
    }

    private static Context applicationContext;
    private static boolean debug;
    /**
     * Defaults to true, so code that asks before init treats the process as the main one.
     */
    private static boolean mainProcess = true;
    private static IdentityCallback identityCallback;

    public static IdentityCallback getIdentityCallback() {
        return identityCallback;
    }

    public static void init(@NonNull Application application, boolean isDebug, boolean isMainProcess,
                            String imei, String android_id, String oaid, @NonNull IdentityCallback identityCallback) {
        IdentityManager.applicationContext = application;
        IdentityManager.identityCallback = identityCallback;
        IdentityManager.debug = isDebug;
        IdentityManager.mainProcess = isMainProcess;

        IdentityLog.init(isDebug);
        TempPrefs.init(application);
        DeviceIdentifiers.restoreIMEI(imei, android_id);
        // LOLLIPOP_MR1 is API level 22; on older devices the passed oaid is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            OaidManager.restoreOAID(oaid);
        }
        IdentityLog.I("Identity-", "初始化完成");
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isMainProcess() {
        return mainProcess;
    }

    public interface IdentityCallback {

        boolean isAllowNetConnect();

        String getBaseUrl();

        boolean isAgreePrivacy();

        Map<String, String> addParam(Map<String, String> map);

        Map<String, String> addSignHeaderParam(String version, Map<String, String> heads, Map<String, String> params);

        boolean isNetValid();

        void captureMessage(String message);

        void captureException(Throwable throwable);

        void tfReporter(int errcode);
    }

    public static void loadLibrary() {
        try {
            // Catching Throwable also covers UnsatisfiedLinkError, so a missing native library is
            // reported through the callback instead of crashing the caller.
            System.loadLibrary("msaoaidsec");
        } catch (Throwable e) {
            identityCallback.captureException(new Exception("Identity-loadLibrary(msaoaidsec)", e));
        }
    }

}
